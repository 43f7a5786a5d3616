package app.levels;

import android.app.Activity;

import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Level thresholds of the hint rate: up to maxNoobLevelNumber a hint comes with every word, up to
 * maxNoviceLevelNumber with every second one, after that with every fourth.
 */
public class RemoteConfigManager {
    public static int maxNoobLevelNumber = 5;
    public static int maxNoviceLevelNumber = 15;

    /**
     * Blocks until the fetch is over, so it runs on a worker thread; the values in code are the
     * defaults.
     */
    public static void fetchRemoteConfig(Activity activity) {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        Map<String, Object> defaults = new HashMap<String, Object>();
        defaults.put("max_noob_level_number", (long) maxNoobLevelNumber);
        defaults.put("max_novice_level_number", (long) maxNoviceLevelNumber);
        config.setDefaultsAsync(defaults);
        try {
            Tasks.await(config.fetchAndActivate());
        } catch (ExecutionException | InterruptedException e) {
            FirebaseErrorHelper.recordException(e);
        }
        maxNoobLevelNumber = (int) config.getLong("max_noob_level_number");
        maxNoviceLevelNumber = (int) config.getLong("max_novice_level_number");
    }
}
