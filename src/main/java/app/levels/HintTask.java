package app.levels;

import android.app.AlertDialog;
import android.os.AsyncTask;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.settings.PreferenceProvider;

/**
 * Looks a found word's meaning up in the dictionary service and shows it, titled with the word as
 * displayed.
 */
public class HintTask extends AsyncTask<Void, Void, String> {
    private final MainActivity activity;
    private final String word;
    private final String displayedWord;

    public HintTask(MainActivity activity, String word, String displayedWord) {
        this.activity = activity;
        this.word = word;
        this.displayedWord = displayedWord;
    }

    /**
     * The meaning, or null when the service has none or cannot be reached.
     */
    @Override
    protected String doInBackground(Void... params) {
        String baseUrl = PreferenceProvider.getPreferences(activity)
                .getString("dictionary_url", activity.getString(R.string.dictionary_url));
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + URLEncoder.encode(word, "UTF-8")).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
                    body.write(buffer, 0, n);
                }
            }
            String meaning = body.toString("UTF-8").trim();
            return meaning.isEmpty() ? null : meaning;
        } catch (IOException e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(String meaning) {
        if (activity.isFinishing()) {
            return;
        }
        if (meaning == null) {
            activity.showToast("Значение слова не найдено", 1500, (byte) 2);
        } else {
            new AlertDialog.Builder(activity, R.style.DialogTheme)
                    .setTitle(displayedWord)
                    .setMessage(meaning)
                    .setPositiveButton("ОК", null)
                    .show();
        }
    }
}
