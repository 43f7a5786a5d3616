/*
 * Shows a non-cancelable dialog built from an inflated layout that asks the player to rate the
 * game, putting the app name from its string resource into the text. The positive button opens the
 * app's own store listing through StoreHelper and then dismisses; the negative button only
 * dismisses.
 */
package app.ui2;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.R;

import app.levels.StoreHelper;

public class RateDialog {
    public static void showRateDialog(MainActivity activity) {
        if (activity.isFinishing()) return;

        AlertDialog.Builder adb = new AlertDialog.Builder(activity, 2131886277);

        // Создаем View для диалога
        View dialogView = activity.getLayoutInflater().inflate(2131493057, null);

        TextView messageTextView = dialogView.findViewById(2131296541);
        messageTextView.setText("Понравилась игра?");
        TextView subMessageTextView = dialogView.findViewById(2131297003);

        // Html.fromHtml turns the b tags into styled text, so the app name is shown in bold inside
        // the sentence.
        subMessageTextView.setText(Html.fromHtml("Помогите другим пользователям понять, что <b>" + activity.getResources().getString(R.string.app_name) + "</b> - это интересная игра, стоящая их внимания, оценив игру в Google Play."));

        // Not cancelable, so back or an outside tap cannot close it; one of the two buttons must
        // be pressed.
        adb.setCancelable(false);

        // Устанавливаем View в диалог
        adb.setView(dialogView);

        adb.setPositiveButton("Оценить игру", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listing is opened through the activity passed in to showRateDialog, before
                // the dialog goes away.
                StoreHelper.openOwnStoreListing(activity, 326);
                dialog.dismiss();
            }
        });

        adb.setNegativeButton("Отмена", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        Dialog alertDialog = adb.create();

        // Checked again after building, in case the activity started finishing meanwhile.
        if (!activity.isFinishing()) {
            alertDialog.show();
        }
    }
}
