/*
 * Shows a dialog with one switch bound to the restart setting in PreferenceProvider. Toggling the
 * switch saves the new value at once, schedules MainActivity to start about 100 ms later through
 * AlarmManager, and ends the process with System.exit, so the app comes back up under the new
 * setting.
 */
package app.ui2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.eldenia.slovaizslova.activity.MainActivity;

import prefs.PreferenceProvider;

public class RestartSettingDialog {
    public static void showRestartDialog(final MainActivity activity) {
        AlertDialog.Builder adb = new AlertDialog.Builder(activity);

        // Создаем View для диалога
        View dialogView = activity.getLayoutInflater().inflate(2131493102, null);
        SwitchCompat byFilenameSwitch = dialogView.findViewById(2131296520);
        // The switch starts from the stored value, so it matches whatever was last saved.
        byFilenameSwitch.setChecked(PreferenceProvider.get(activity).isRestartSettingEnabled());

        adb.b(false);

        // Устанавливаем View в диалог
        adb.setView(dialogView);

        byFilenameSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener fires after the switch has toggled itself, so isChecked is
                // already the new state.
                boolean isChecked = ((SwitchCompat) v).isChecked();

                PreferenceProvider.get(activity).setRestartSettingEnabled(isChecked);

                // Перезапускаем приложение
                Intent i = new Intent(activity, MainActivity.class);
                // FLAG_CANCEL_CURRENT drops any earlier pending intent for the same request, so
                // only this launch is scheduled.
                PendingIntent pendingIntent = PendingIntent.getActivity(activity, 0, i, PendingIntent.FLAG_CANCEL_CURRENT);

                // Получаем AlarmManager и планируем перезапуск
                AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // RTC counts in wall-clock time; the short delay lets the process exit below
                // before the activity is launched again.
                am.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent);

                // Завершаем текущий процесс
                System.exit(0);
            }
        });

        adb.f("Закрыть", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        if (!activity.isFinishing()) {
            adb.k();
        }
    }
}
