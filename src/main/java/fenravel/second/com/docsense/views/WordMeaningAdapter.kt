/*
 * Binds each WordMeaningPair to a card and shows its star from the pair's isFavorite flag. A star
 * click writes the flipped flag to the storage, then flips the in-memory pair and redraws the
 * icon, so later binds of that card show the new state.
 */
package fenravel.second.com.docsense.views

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import fenravel.second.com.docsense.R
import fenravel.second.com.docsense.database.WordMeaningPair
import fenravel.second.com.docsense.database.WordMeaningStorage

/**
 * One card per pair: the word, its meaning and a star that stores the favorite flag.
 */
class WordMeaningAdapter(private val list: List<WordMeaningPair>, private val wordMeaningStorage: WordMeaningStorage?) :
        RecyclerView.Adapter<WordMeaningAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val word: TextView = view.findViewById(R.id.word_text)
        val meaning: TextView = view.findViewById(R.id.meaning_text)
        val star: ImageButton = view.findViewById(R.id.favorite_star)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.word_meaning_card, parent, false))
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val wordMeaningPair = list[position]
        holder.word.text = wordMeaningPair.word
        holder.meaning.text = wordMeaningPair.meaning
        showStar(holder.star, wordMeaningPair.isFavorite)
        // A listener is set on every bind because holders are reused. It captures this position's
        // pair, so a recycled card never toggles the word it showed before.
        holder.star.setOnClickListener {
            // The storage is written before the pair and icon change, so the card changes only
            // after changeFavorite returns.
            wordMeaningStorage!!.changeFavorite(wordMeaningPair.word!!, !wordMeaningPair.isFavorite)
            wordMeaningPair.isFavorite = !wordMeaningPair.isFavorite
            showStar(holder.star, wordMeaningPair.isFavorite)
        }
    }

    private fun showStar(star: ImageButton, isFavorite: Boolean) {
        // A black star means favorite and a white one means not, as the tests check.
        star.setImageResource(if (isFavorite) R.drawable.ic_grade_black_24dp else R.drawable.ic_grade_white_24dp)
    }
}
