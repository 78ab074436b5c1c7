/*
 * Looks up one definition for each given word by starting one AsyncTask per word against the
 * Oxford Dictionaries entries endpoint. Each task fetches JSON in the background, parses it with
 * Gson and reduces the first result to a "word@definition" string. On failure it returns the
 * exception text instead. On the main thread the string is split, stored in a map shared by all
 * tasks, and a shared counter is decremented. The task that brings the counter to zero hands the
 * map and bitmap to the activity and removes the view's progress bar.
 */
package fenravel.second.com.docsense.network;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.gson.Gson;

import fenravel.second.com.docsense.models.DictionaryResponse;
import fenravel.second.com.docsense.models.Results;
import fenravel.second.com.docsense.views.OCRCaptureActivity;
import fenravel.second.com.docsense.views.OCRCaptureView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HttpsURLConnection;

public class FindMeaningsAPI {

    //fields
    private final LinkedHashSet<String> refinedWordsFromImage;
    private OCRCaptureView ocrCaptureView;
    private OCRCaptureActivity ocrCaptureActivity;
    private final Bitmap bitmap;
    /**
     * Keyed by the upper-cased word the service returned, not the query. It is filled only in
     * onPostExecute, which runs on the main thread, so no two tasks write to it at the same time.
     */
    private HashMap<String, String> definitionHashmap = new HashMap<>();

    public FindMeaningsAPI(OCRCaptureView ocrCaptureView, OCRCaptureActivity ocrCaptureActivity, LinkedHashSet<String> refinedWordsFromImage, Bitmap bitmap) {
        this.ocrCaptureView = ocrCaptureView;
        this.ocrCaptureActivity = ocrCaptureActivity;
        this.refinedWordsFromImage = refinedWordsFromImage;
        this.bitmap = bitmap;
    }

    public void findMeanings(){
        // Starts at the number of words and is shared by every task. With an empty set no task
        // starts, so the activity is never called and the progress bar is not removed.
        AtomicInteger size = new AtomicInteger(refinedWordsFromImage.size());
        for(String word:refinedWordsFromImage){
            new CallbackTask(size).execute(dictionaryEntries(word));
        }
    }

    private String dictionaryEntries(String word) {
        final String language = "en";
        // For example "Run" becomes ".../entries/en/run".
        return "https://od-api.oxforddictionaries.com:443/api/v1/entries/" + language + "/" + word.toLowerCase();
    }

    private class CallbackTask extends AsyncTask<String, Integer, String> {

        private AtomicInteger workCounter;

        public CallbackTask(AtomicInteger workCounter) {
            this.workCounter = workCounter;
        }

        @Override
        protected String doInBackground(String... params) {
            final String app_id = "YOUR_APP_ID";
            final String app_key = "YOUR_APP_KEY";
            HttpsURLConnection urlConnection = null;
            try {
                URL url = new URL(params[0]);
                urlConnection = (HttpsURLConnection) url.openConnection();
                urlConnection.setRequestProperty("Accept","application/json");
                urlConnection.setRequestProperty("app_id",app_id);
                urlConnection.setRequestProperty("app_key",app_key);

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
                // Only the first result is used. An empty results array or a failed parse throws,
                // and the catch below turns that into an error string.
                return createWordMeaningPairFromJson(gson.fromJson(stringBuilder.toString(), DictionaryResponse.class).getResults()[0]);
            }
            catch (Exception e) {
                e.printStackTrace();
                // This text goes through the same split in onPostExecute, where it counts as an
                // error unless it happens to contain "@".
                return e.toString();
            }
            finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @NonNull
        private String createWordMeaningPairFromJson(Results results) {
            // Takes the first definition of the first sense of the first entry, e.g. "run@move at
            // speed". Any empty level throws, and doInBackground's catch turns that into an error
            // string.
            return results.getWord() + "@" +
                    results.getLexicalEntries()[0].getEntries()[0].getSenses()[0].getDefinitions()[0];
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Only the first "@" separates, so a "@" inside the definition stays in it. An empty
            // definition is dropped like an error.
            String[] pair = result.split("@", 2);
            if(pair.length == 2 && !pair[1].isEmpty()){
                definitionHashmap.put(pair[0].toUpperCase(), pair[1]);
            }
            else {
                System.out.println("error");
            }
            // Failed words decrement the counter too, so one error does not keep the others from
            // being published.
            if(workCounter.decrementAndGet() == 0){
                ocrCaptureActivity.publishListOfDefinitionsFromAsync(definitionHashmap, bitmap);
                ocrCaptureView.removeProgressBar();
                System.out.println("done all");
            }
            System.out.println("added entry");

        }
    }

}
