/*
 * Looks up definitions for each given word by starting one AsyncTask per word against the Datamuse
 * words endpoint. Each task fetches a JSON array in the background and parses it with Gson. It
 * turns the first match into "word@" followed by all of that match's definitions as a starred,
 * multi-line list, or returns the exception text on failure. On the main thread each result is
 * stored in a shared map, a shared counter is decremented and the progress bar is set to the
 * percentage of finished words. The task that brings the counter to zero hands the map and bitmap
 * to the activity and removes the progress bar.
 */
package fenravel.second.com.docsense.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import fenravel.second.com.docsense.models.WordsFromDataMuse;
import fenravel.second.com.docsense.views.OCRCaptureActivity;
import fenravel.second.com.docsense.views.OCRCaptureView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

public class FindMeaningsWordsAPI {

    //fields
    private final LinkedHashSet<String> refinedWordsFromImage;
    private OCRCaptureView ocrCaptureView;
    private OCRCaptureActivity ocrCaptureActivity;
    /**
     * Stays null when the three-argument constructor is used, and is published as null in that
     * case.
     */
    private Bitmap bitmap = null;
    private HashMap<String, String> definitionHashmap = new HashMap<>();
    private AtomicInteger size;
    /**
     * Taken at construction and used as the divisor for progress. With an empty set no task runs,
     * so it is never divided by zero.
     */
    private final int fullSize;

    public FindMeaningsWordsAPI(OCRCaptureView ocrCaptureView, OCRCaptureActivity ocrCaptureActivity, LinkedHashSet<String> refinedWordsFromImage) {
        this.ocrCaptureView = ocrCaptureView;
        this.ocrCaptureActivity = ocrCaptureActivity;
        this.refinedWordsFromImage = refinedWordsFromImage;
        fullSize = refinedWordsFromImage.size();
    }

    public FindMeaningsWordsAPI(OCRCaptureView ocrCaptureView, OCRCaptureActivity ocrCaptureActivity, LinkedHashSet<String> refinedWordsFromImage, Bitmap bitmap) {
        this.ocrCaptureView = ocrCaptureView;
        this.ocrCaptureActivity = ocrCaptureActivity;
        this.refinedWordsFromImage = refinedWordsFromImage;
        fullSize = refinedWordsFromImage.size();
        this.bitmap = bitmap;
    }

    public void findMeanings() {
        // Starts at the word count. Each task decrements it exactly once in onPostExecute, errors
        // included.
        size = new AtomicInteger(refinedWordsFromImage.size());
        for (String word : refinedWordsFromImage) {
            new CallbackTask(size).execute(dictionaryEntries(word));
        }
    }

    private String dictionaryEntries(String word) {
        return "https://api.datamuse.com/words?sp=" + word.toLowerCase() + "&md=d";
    }

    private class CallbackTask extends AsyncTask<String, Integer, String> {

        private AtomicInteger workCounter;

        public CallbackTask(AtomicInteger workCounter) {
            this.workCounter = workCounter;
        }

        @Override
        protected String doInBackground(String... params) {
            HttpsURLConnection urlConnection = null;
            try {

                URL url = new URL(params[0]);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Accept", "application/json");

                // read the output from the server
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line).append("\n");
                }
                reader.close();
                Gson gson = new Gson();
                // An empty array throws on objects[0], and the catch below turns that into an
                // error string.
                return createPaidWordMeaningPairFromJson(gson.fromJson(stringBuilder.toString(), WordsFromDataMuse[].class));
            } catch (Exception e) {
                e.printStackTrace();
                return e.toString();
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            ocrCaptureView.setProgressBarProgress(values[0]);
        }

        @NonNull
        private String createWordMeaningPairFromJson(WordsFromDataMuse[] objects) {
            return objects[0].getWord() + "@" +
                    nounOrAdjective(objects);
        }

        @NonNull
        private String createPaidWordMeaningPairFromJson(WordsFromDataMuse[] objects) {
            return objects[0].getWord() + "@" +
                    nounOrAdjectiveForPaid(objects);
        }

        private String nounOrAdjective(WordsFromDataMuse[] objects) {
            if (objects[0].getDefs()[0].startsWith("adj\t") || (objects[0].getDefs()[0].startsWith("adv\t")))
                return objects[0].getDefs()[0].substring(4);
            else
                return objects[0].getDefs()[0].substring(2);
        }

        /**
         * Definitions starting with the part of speech "adj\t" or "adv\t" lose their first 4
         * characters, all others ("n\t", "v\t") their first 2. Each one becomes "*text" plus a newline.
         */
        private String nounOrAdjectiveForPaid(WordsFromDataMuse[] objects) {
            String definition = "";
            // Only the first match's definitions are read, e.g. ["n\tsmall pet", "adj\tfeline"]
            // gives "*small pet\n*feline\n". A match without a defs field leaves getDefs() null
            // and throws, which doInBackground catches.
            for (int i = 0; i < objects[0].getDefs().length; i++) {
                if (objects[0].getDefs()[i].startsWith("adj\t") || (objects[0].getDefs()[i].startsWith("adv\t"))) {
                    definition += "*" + objects[0].getDefs()[i].substring(4);
                    definition += "\n";
                } else {
                    definition += "*" + objects[0].getDefs()[i].substring(2);
                    definition += "\n";
                }
            }
            // With no definitions this is "", so "word@" has an empty second part and is treated as
            // an error.
            return definition;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The whole multi-line list is one value; only the first "@" separates it from the word.
            String[] pair = result.split("@", 2);
            if (pair.length == 2 && !pair[1].isEmpty()) {
                // Keys are the upper-cased word Datamuse returned, so two queries whose first
                // match is the same word overwrite each other.
                definitionHashmap.put(pair[0].toUpperCase(), pair[1]);
            } else {
                System.out.println("error");
            }
            int current = workCounter.decrementAndGet();
            // Progress is the finished share as a percentage, computed with integer division. For
            // example, fullSize 3 and current 2 give (1*100)/3 = 33.
            ocrCaptureView.setProgressBarProgress(((fullSize - current) * 100) / fullSize);
            if (current == 0) {
                ocrCaptureActivity.publishListOfDefinitionsFromAsync(definitionHashmap, bitmap);
                ocrCaptureView.removeProgressBar();
                System.out.println("done all");
            }
            System.out.println("added entry");

        }
    }

}
