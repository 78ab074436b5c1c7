/*
 * Spell-checks all given words in one request: they are joined with spaces, lower-cased and
 * URL-encoded into the query of a spell-check service reached through Mashape. The background task
 * parses the JSON into RootObject and returns its suggestion string, or null on failure. On the
 * main thread a non-empty suggestion is split on spaces into correctedWords and passed with the
 * bitmap to the activity. A null or empty suggestion shows an error dialog instead.
 */
package fenravel.second.com.docsense.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.google.gson.Gson;

import fenravel.second.com.docsense.models.RootObject;
import fenravel.second.com.docsense.views.OCRCaptureActivity;
import fenravel.second.com.docsense.views.OCRCaptureView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

public class SpellCheckAPI {

    //fields
    private final LinkedHashSet<String> wordsFromImage;
    private OCRCaptureView ocrCaptureView;
    private OCRCaptureActivity ocrCaptureActivity;
    private Bitmap bitmap;
    private ArrayList<String> correctedWords = new ArrayList<>();

    public SpellCheckAPI(OCRCaptureView ocrCaptureView, OCRCaptureActivity ocrCaptureActivity, LinkedHashSet<String> wordsFromImage, Bitmap bitmap) {
        this.ocrCaptureView = ocrCaptureView;
        this.ocrCaptureActivity = ocrCaptureActivity;
        this.wordsFromImage = wordsFromImage;
        this.bitmap = bitmap;
    }

    public void findCorrectSpellings(){
        StringBuilder stringBuilder = new StringBuilder();
        for(String word:wordsFromImage){
            // Each word gets a trailing space, e.g. {"Helo", "Wrld"} gives "Helo Wrld ", which
            // wrongWordEntries lower-cases and encodes as "helo+wrld+".
            stringBuilder.append(word).append(" ");
        }
        String query = stringBuilder.toString();
        // all words are checked in a single request
        new CallbackTask(new AtomicInteger(1)).execute(wrongWordEntries(query));
    }

    private String wrongWordEntries(String word) {
        try {
            return "https://montanaflynn-spellcheck.p.mashape.com/check/?text=" + URLEncoder.encode(word.toLowerCase(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected
            // to run.
            throw new IllegalStateException(e);
        }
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
                urlConnection.setRequestProperty("X-Mashape-Key","YOUR_MASHAPE_KEY");
                urlConnection.setRequestProperty("Accept","application/json");

                // read the output from the server
                BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder stringBuilder = new StringBuilder();

                String line;
                while ((line = reader.readLine()) != null)
                {
                    stringBuilder.append(line).append("\n");
                }
                reader.close();
                Gson gson = new Gson();
                // On failure null is returned, so it ends in the error dialog like an empty
                // suggestion.
                return gson.fromJson(stringBuilder.toString(), RootObject.class).getSuggestion();
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                if(result != null && !result.isEmpty()){
                    // Splits on single spaces, e.g. "hello world" gives ["hello", "world"]. Two
                    // spaces in a row would add an empty entry.
                    String[] correct = result.split(" ");
                    correctedWords.addAll(Arrays.asList(correct));
                    // Only the success branch decrements the counter; the error branch shows the
                    // dialog without touching it.
                    if(workCounter.decrementAndGet() == 0){
                        ocrCaptureActivity.publishCorrectWords(correctedWords, bitmap);
                        System.out.println("done all");
                    }
                }
                else {
                    ocrCaptureActivity.setErrorDialog("Please make sure that the picture is clear or contains words");
                }
            }catch (IOException e){
                e.printStackTrace();
            }
        }
    }
}
