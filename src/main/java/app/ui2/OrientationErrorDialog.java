/*
 * Shows a non-cancelable alert saying the screen orientation could not be changed, with a single
 * button that only dismisses it.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;

import androidx.appcompat.app.AlertDialog;

import com.eldenia.slovaizslova.activity.MainActivity;

public class OrientationErrorDialog {
    public static void showOrientationError(MainActivity activity) {
        // Skips building the dialog at all for an activity that is already finishing.
        if (activity.isFinishing()) return;

        AlertDialog.Builder adb = new AlertDialog.Builder(activity, 2131886277);

        adb.setCancelable(false);

        adb.setTitle("Ошибка");

        adb.setMessage(Html.fromHtml("Не возможно изменить ориентацию экрана. Из-за этого игра может отображаться не корректно. Проверьте что у вас включен автоматический поворот экрана в настройках устройства, а также в стороннем приложении, управляющем ориентацией экрана, если такое у вас установлено."));

        adb.setPositiveButton("ОК", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog alertDialog = adb.create();

        // Checked again before show, because showing a dialog on a finishing activity fails with a
        // window error.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }
}
