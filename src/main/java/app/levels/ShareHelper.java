/*
 * Builds a share chooser for the store link that lists installed apps from a fixed package set
 * first, and tells whether any of those apps is installed. isPromptDue reports whether 20 hours
 * have passed since the time stored under s13.
 */
package app.levels;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ShareHelper {
	private static final Set<String> sharePackages = new HashSet<String>();
	static {
		sharePackages.add("com.vkontakte.android");
		sharePackages.add("ru.ok.android");
		sharePackages.add("com.facebook.katana");
		sharePackages.add("com.facebook.lite");
	}

	public static boolean isPromptDue(SharedPreferences preferences) {
		long lastPromptTime = preferences.getLong("s13", 0);
		Date now = new Date();
		// An unset key reads as 0, so the first check is due.
		return now.getTime()  > lastPromptTime + (long) 20 * 60 * 60 * 1000; // + 20 hours
	}

	public static void shareApp(Context resolveContext, String chooserText) {
		String message = "Слова из Слова - лучшая головоломка на составление слов! Присоединяйтесь! \n"
				+ StoreHelper.getStoreUrl(resolveContext);
		Intent shareIntent = new Intent();
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		shareIntent.putExtra(Intent.EXTRA_TEXT, message);
		shareIntent.setType("text/plain");

		// Queries every activity that accepts text/plain sends and indexes them by package; a
		// later activity from the same package replaces an earlier one.
		PackageManager packageManager = resolveContext.getPackageManager();
		Intent resolverIntent = new Intent(Intent.ACTION_SEND);
		resolverIntent.setType("text/plain");
		List<ResolveInfo> resolvedIntentInfo = packageManager.queryIntentActivities(resolverIntent, 0);

		Map<String, ResolveInfo> packageToApp = new HashMap<String, ResolveInfo>();

		for (int i = 0; i < resolvedIntentInfo.size(); i++) {
			ResolveInfo temp = resolvedIntentInfo.get(i);
			packageToApp.put(temp.activityInfo.packageName, temp);
		}

		boolean isFirstTarget = true;
		List<LabeledIntent> targets = new ArrayList<LabeledIntent>();
		// HashSet order is unspecified, so which installed package becomes the main target is not
		// fixed. The first installed one becomes the package of the chooser's own intent. The
		// others become labelled extra intents aimed at their resolved activity. With none
		// installed, the chooser offers every text/plain handler.
		for (String targetPkg : sharePackages) {
			ResolveInfo app = packageToApp.get(targetPkg);
			if (app == null)
				continue;
			if (isFirstTarget) {
				shareIntent.setPackage(targetPkg);
				isFirstTarget = false;
			} else {
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(targetPkg, app.activityInfo.name));
				intent.setAction(Intent.ACTION_SEND);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(Intent.EXTRA_TEXT, message);
				intent.setType("text/plain");
				targets.add(new LabeledIntent(intent, targetPkg, app.loadLabel(packageManager), app.icon));
			}
		}
		LabeledIntent[] extraTargets = targets.toArray(new LabeledIntent[targets.size()]);

		// The cast that follows requires resolveContext to be an Activity; any other Context
		// throws ClassCastException.
		Intent chooserIntent = Intent.createChooser(shareIntent, chooserText);
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraTargets);
		((Activity) resolveContext).startActivityForResult(chooserIntent, 325);
	}

	/**
	 * Returns true as soon as one resolved activity belongs to the package set. A RuntimeException
	 * from the query is recorded and counts as false.
	 */
	public static boolean hasShareTargets(Context context) {
		Intent sendIntent = new Intent();
		sendIntent.setType("text/plain");
		PackageManager pm = context.getPackageManager();
		try {
			List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo r : resInfo) {
				if (sharePackages.contains(r.activityInfo.packageName)) {
					return true;
				}
			}
			return false;
		} catch (RuntimeException e) {
			FirebaseErrorHelper.recordException(new Exception("Stupid exception on retrieve share apps list", e));
			return false;
		}
	}
}
