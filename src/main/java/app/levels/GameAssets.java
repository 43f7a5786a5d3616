/*
 * Holds the game's shared colours, font, bitmaps, pixel sizes and word lists in static fields,
 * filled in two stages. loadAll first computes the small sizes and the header offset from
 * MainActivity.screenSize and picks the asset bucket and cache directory in initCache. It then
 * renders the background from a vector drawable and loads the title, logo and letter art, the font
 * and the colours. loadImages and loadDictionary must run after loadAll, because computeLargeSizes
 * reads iconSize and every asset load passes the bucket and cache path that initCache sets. Load
 * failures go to FirebaseErrorHelper instead of being thrown, leaving the affected fields as they
 * were.
 */
package app.levels;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.model.LevelData;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GameAssets {
	public static int primaryColor;
	public static int secondaryColor;
	public static int tertiaryColor;

	public static int headerOffset;

	public static Typeface font;

	public static Bitmap background;
	public static Bitmap logo;
	public static Bitmap smallLogo;
	public static Bitmap appIcon;
	public static Bitmap gameTitle;
	public static Bitmap play;
	public static Bitmap leaderboard;
	public static Bitmap achievement;
	public static Bitmap level;
	public static Bitmap levelLocked;
	public static Bitmap settings;
	public static Bitmap music;
	public static Bitmap musicActive;
	public static Bitmap sound;
	public static Bitmap soundActive;
	public static Bitmap vibro;
	public static Bitmap vibroActive;
	public static Bitmap notifications;
	public static Bitmap notificationsActive;
	public static Bitmap closeSettings;
	public static Bitmap page;
	public static Bitmap pageActive;
	public static Bitmap dot;
	public static Bitmap lettersLeft;
	public static Bitmap lettersRight;
	public static Bitmap buttonFrame;
	public static Bitmap buyTipsFrame;
	public static Bitmap earnTipsFrame;
	public static Bitmap settingsBackground;
	public static Bitmap question;
	public static Bitmap questionSmall;
	public static Bitmap wordPanelBackground;
	public static Bitmap tipsDialogBackground;
	public static Bitmap clear;
	public static Bitmap noIdeas;
	public static Bitmap ok;
	public static Bitmap nextLevel;
	public static Bitmap letterBitmap;
	public static Bitmap letterPressedBitmap;
	public static Bitmap dialogLetterBorder;
	public static Bitmap lock;
	public static Bitmap stars0;
	public static Bitmap stars1;
	public static Bitmap stars2;
	public static Bitmap stars3;
	public static Bitmap completion;
	public static Bitmap wordsPage;
	public static Bitmap wordsPageActive;
	public static Bitmap scores;

	public static Map<String, String> wordMap;
	public static List<List<LevelData>> wordLevels;
	/**
	 * Name of the chosen size bucket, passed with cachePath and isExactSize to BitmapLoader; all
	 * three are null or false until initCache runs.
	 */
	private static String assetBucket;
	private static String cachePath;
	/**
	 * True only when MainActivity.screenSize equals the chosen bucket exactly, as with 720.
	 */
	private static boolean isExactSize;
	private static boolean tipsFrameMissing;
	private static boolean hasFreeSpace;

	/**
	 * Must stay in ascending order: initCache scans from the end and stops at the first entry
	 * below MainActivity.screenSize.
	 */
	private static final int[] sizeBuckets = new int[] { 480, 720, 1080 };
	/**
	 * Pixel sizes derived from MainActivity.screenSize; each stays 0 until its compute method
	 * runs.
	 */
	private static int iconSize;
	private static int titleSize;
	private static int logoSize;
	private static int playSize;
	private static int trophySize;
	private static int settingsBackgroundSize;
	private static int completionSize;
	private static int levelSize;
	private static int lockSize;
	private static int starsSize;
	private static int lettersSize;
	private static int pageSize;
	private static int buttonSize;
	private static int dotSize;
	private static int letterSize;
	private static int questionSize;
	private static int questionSmallSize;
	private static int openDialogSize;
	private static int tipsDialogSize;
	private static int wordsPageSize;
	private static int buyTipsSize;
	private static int earnTipsSize;
	private static int largeIconSize;

	/**
	 * With screenSize = 700 the scan keeps 1080, then 720, and stops at 480, so the bucket is
	 * "720". With screenSize = 2000 it stops at once and keeps 1080.
	 */
	private static void initCache(Context context) {
		// smallest bucket that is not below the screen size, else the largest one
		int res = sizeBuckets[sizeBuckets.length - 1];
		for (int i = sizeBuckets.length - 1; i >= 0; i--) {
			int size = sizeBuckets[i];
			if (size >= MainActivity.screenSize) {
				res = size;
			} else {
				break;
			}
		}
		assetBucket = String.valueOf(res);
		isExactSize = res == MainActivity.screenSize;
		// The directory is named after MainActivity.screenSize itself, not the chosen bucket, so
		// sizes that share a bucket still get separate caches.
		File bucketDir = new File(context.getCacheDir(), String.valueOf(MainActivity.screenSize));
		if (!bucketDir.exists()) {
			bucketDir.mkdirs();
		}
		cachePath = bucketDir.getAbsolutePath();
		tipsFrameMissing = !new File(bucketDir, "earn_tips_frame.png").exists();
		// Compares the free bytes on the cache directory's volume with 5 MiB (5 * 1048576 bytes).
		hasFreeSpace = bucketDir.getFreeSpace() > 5 * 1048576;
	}

	/**
	 * With screenSize 1080 this gives playSize 360, trophySize 216, completionSize 154, levelSize
	 * 120, buttonSize 127 (1080 / 8.5 truncated) and dotSize 16. largeIconSize reads iconSize, so
	 * computeSmallSizes must run first or it comes out 0.
	 */
	private static void computeLargeSizes() {
		playSize = (int) (MainActivity.screenSize / 3f);
		trophySize = MainActivity.screenSize / 5;
		settingsBackgroundSize = (int) (MainActivity.screenSize * 0.8);
		completionSize = MainActivity.screenSize / 7;
		levelSize = MainActivity.screenSize / 9;
		lockSize = MainActivity.screenSize / 14;
		starsSize = MainActivity.screenSize / 15;
		pageSize = MainActivity.screenSize / 40;
		buttonSize = (int) (MainActivity.screenSize / 8.5);
		dotSize = MainActivity.screenSize / 65;
		questionSize = MainActivity.screenSize / 15;
		questionSmallSize = MainActivity.screenSize / 30;
		openDialogSize = (int) (MainActivity.screenSize * 0.3);
		tipsDialogSize = (int) (MainActivity.screenSize * 0.85);
		wordsPageSize = MainActivity.screenSize / 10;
		buyTipsSize = MainActivity.screenSize / 5;
		earnTipsSize = MainActivity.screenSize / 10;
		largeIconSize = (int) (iconSize * 1.05f);
	}

	/**
	 * With screenSize 1080 this gives iconSize 154, titleSize 469, logoSize 360, lettersSize 540
	 * and letterSize 120. loadAll calls this before computeHeaderOffset and loadTitle, which read
	 * these values.
	 */
	private static void computeSmallSizes() {
		iconSize = MainActivity.screenSize / 7;
		titleSize = (int) (MainActivity.screenSize / 2.3f);
		logoSize = MainActivity.screenSize / 3;
		lettersSize = MainActivity.screenSize / 2;
		letterSize = MainActivity.screenSize / 9;
	}

	/**
	 * Needs letterSize from computeSmallSizes. With letterSize 120 and dot 100: 180 * 2 - 10 - 100
	 * = 250, plus MainActivity.topOffset.
	 */
	private static void computeHeaderOffset(Context context) {
		int dot = DimensUtil.dpToPx(40, context);
		headerOffset = (int) (letterSize * 1.5) * 2 - (letterSize - dot) / 2 - dot + MainActivity.topOffset;
	}

	/**
	 * Bounds may lie outside the width-by-height bitmap, as the background loaders set them; the
	 * canvas clips whatever falls outside, which crops the drawable.
	 */
	private static Bitmap drawableToBitmap(Drawable drawable, int width, int height, int left, int top, int right, int bottom) {
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		drawable.setBounds(left, top, right, bottom);
		drawable.draw(canvas);
		return bmp;
	}

	/**
	 * Loads the resource as a VectorDrawableCompat, which the background loaders then rasterise.
	 */
	private static Drawable getDrawable(Resources res, int id) {
		return VectorDrawableCompat.create(res, id, null);
	}

	private static Bitmap loadBackground(Resources res) {
		// Only aspect ratios wider than 16:9 take the landscape path. Example: 2400 by 1080 is
		// 2.22, so landscape; 1080 by 1920 is 0.56, so portrait.
		float proportion = (float) MainActivity.displayWidth / (float) MainActivity.displayHeight;
		if (proportion > 16.0f / 9.0f) {
			return loadLandscapeBackground(res);
		} else {
			return loadPortraitBackground(res);
		}
	}

	/**
	 * Extends the drawable displayHeight/35 above and displayHeight/50 below the bitmap, keeps its
	 * aspect ratio and centres it horizontally, so wider art is cropped equally on both sides.
	 * Example: intrinsic ratio 0.75, displayHeight 1920, displayWidth 1080 gives offsets 54 and 38,
	 * newWidth 1509 and widthDifference 214.
	 */
	private static Bitmap loadPortraitBackground(Resources res) {
		Drawable drawable = getDrawable(res, R.drawable.game_background);
		float fromOriginal = (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
		int verticalOffset = MainActivity.displayHeight / 35;
		int horizontalOffset = MainActivity.displayHeight / 50;
		int newWidth = (int) (fromOriginal * (MainActivity.displayHeight + horizontalOffset + verticalOffset));
		int widthDifference = (newWidth - MainActivity.displayWidth) / 2;
		// With the example above, the bounds are -214, -54, 1294, 1958 on a 1080 by 1920 bitmap.
		return drawableToBitmap(drawable,
				MainActivity.displayWidth, MainActivity.displayHeight,
				-widthDifference, -verticalOffset, MainActivity.displayWidth + widthDifference, MainActivity.displayHeight + horizontalOffset);
	}

	/**
	 * Extends the drawable displayHeight/35 beyond both sides, keeps its aspect ratio and centres
	 * it vertically.
	 */
	private static Bitmap loadLandscapeBackground(Resources res) {
		Drawable drawable = getDrawable(res, R.drawable.game_background);
		float fromOriginal = (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth();
		// Example: displayWidth 2400, displayHeight 1080 and an intrinsic height-to-width ratio of
		// 0.5 give offset 30, newHeight 1230, heightDifference 75 and bounds -30, -75, 2430, 1155.
		int offset = MainActivity.displayHeight / 35;
		int newHeight = (int) (fromOriginal * (MainActivity.displayWidth + offset + offset));
		int heightDifference = (newHeight - MainActivity.displayHeight) / 2;
		return drawableToBitmap(drawable,
				MainActivity.displayWidth, MainActivity.displayHeight,
				-offset, -heightDifference, MainActivity.displayWidth + offset, MainActivity.displayHeight + heightDifference);
	}

	/**
	 * The two loaders differ only in the last flag passed to BitmapLoader.loadScaledBitmap.
	 * loadTitle picks the adjusted one when the plain width would be too wide.
	 */
	private static Bitmap loadAsset(AssetManager am, String src, int dstWidth) throws IOException {
		return BitmapLoader.loadScaledBitmap(am, isExactSize, assetBucket, cachePath, src, dstWidth, false);
	}

	private static Bitmap loadAssetAdjusted(AssetManager am, String src, int maxWidth) throws IOException {
		return BitmapLoader.loadScaledBitmap(am, isExactSize, assetBucket, cachePath, src, maxWidth, true);
	}

	private static void loadTitle(AssetManager am) {
		try {
			// result is the bucket asset's aspect ratio times titleSize, and maxWidth leaves 0.8
			// of iconSize free. Example: screenWidth 1080 and iconSize 154 give maxWidth 956. A
			// ratio of 2 with titleSize 469 gives 938, which is below maxWidth, so the title loads
			// at titleSize. A ratio of 2.1 gives 984 and takes the adjusted path capped at 956.
			int result = (int) (BitmapLoader.getAspectRatio(am, assetBucket, "game_title.png") * titleSize);
			int maxWidth = (int) (MainActivity.screenWidth - iconSize * 0.8);
			if (result < maxWidth) {
				gameTitle = loadAsset(am, "game_title.png", titleSize);
			} else {
				gameTitle = loadAssetAdjusted(am, "game_title.png", maxWidth);
			}
		} catch (IOException e) {
			FirebaseErrorHelper.recordException(e);
		}
	}

	public static void loadDictionary(MainActivity activity) {
		activity.showLoadingStatus("загрузка словаря...");
		// findLevel reads wordLevels, so this must run before any level lookup.
		wordLevels = LevelCatalog.loadLevels(activity);
		wordMap = LevelCatalog.loadDisplayedWords(activity);
	}

	public static void loadImages(MainActivity activity) {
		// Reads iconSize, so loadAll must already have run computeSmallSizes. StartupTask ensures
		// this by starting ResourceLoadTask only after loadAll finishes.
		computeLargeSizes();

		AssetManager am = activity.getAssets();
		activity.showLoadingStatus("загрузка ресурсов...");
		// One try block covers every asset, so an IOException on one asset skips all the later
		// ones, which stay null or keep earlier values.
		try {
			settings = loadAsset(am, "settings.png", iconSize);
			smallLogo = loadAssetAdjusted(am, "red_box_soft_logo_small.png", iconSize);
			appIcon = loadAssetAdjusted(am, "slova_iz_slova_classic_icon.png", largeIconSize);
			play = loadAsset(am, "play.png", playSize);
			leaderboard = loadAsset(am, "leaderboard.png", trophySize);
			achievement = loadAsset(am, "achievement.png", trophySize);
			settingsBackground = loadAsset(am, "settings_background.png", settingsBackgroundSize);
			music = loadAsset(am, "music.png", iconSize);
			sound = loadAsset(am, "sound.png", iconSize);
			vibro = loadAsset(am, "vibro.png", iconSize);
			notifications = loadAsset(am, "notifications.png", iconSize);
			closeSettings = loadAsset(am, "close_settings.png", iconSize);
			musicActive = loadAsset(am, "music_active.png", iconSize);
			soundActive = loadAsset(am, "sound_active.png", iconSize);
			vibroActive = loadAsset(am, "vibro_active.png", iconSize);
			notificationsActive = loadAsset(am, "notifications_active.png", iconSize);
			completion = loadAsset(am, "completion.png", completionSize);
			scores = loadAsset(am, "scores.png", completionSize);
			levelLocked = loadAsset(am, "level_locked.png", levelSize);
			level = loadAsset(am, "level.png", levelSize);
			lock = loadAsset(am, "lock.png", lockSize);
			stars0 = loadAsset(am, "stars_0.png", starsSize);
			stars1 = loadAsset(am, "stars_1.png", starsSize);
			stars2 = loadAsset(am, "stars_2.png", starsSize);
			stars3 = loadAsset(am, "stars_3.png", starsSize);
			page = loadAsset(am, "page.png", pageSize);
			pageActive = loadAsset(am, "page_active.png", pageSize);
			buttonFrame = loadAsset(am, "button_frame.png", buttonSize);
			clear = loadAsset(am, "clear.png", buttonSize);
			dot = loadAsset(am, "dot.png", dotSize);
			letterBitmap = loadAsset(am, "letter_border.png", letterSize);
			letterPressedBitmap = loadAsset(am, "letter_border_blue.png", letterSize);
			nextLevel = loadAsset(am, "next_level.png", buttonSize);
			noIdeas = loadAsset(am, "no_ideas.png", buttonSize);
			ok = loadAsset(am, "ok.png", buttonSize);
			dialogLetterBorder = loadAsset(am, "dialog_letter_border.png", letterSize);
			question = loadAsset(am, "question.png", questionSize);
			questionSmall = loadAsset(am, "question_small.png", questionSmallSize);
			wordPanelBackground = loadAsset(am, "open_letter_dialog_background.png", openDialogSize);
			tipsDialogBackground = loadAsset(am, "tips_dialog_background.png", tipsDialogSize);
			wordsPage = loadAsset(am, "words_page.png", wordsPageSize);
			wordsPageActive = loadAsset(am, "words_page_active.png", wordsPageSize);
			buyTipsFrame = loadAsset(am, "buy_tips_frame.png", buyTipsSize);
			earnTipsFrame = loadAsset(am, "earn_tips_frame.png", earnTipsSize);
		} catch (IOException e) {
			FirebaseErrorHelper.recordException(e);
		}
	}

	public static void loadAll(MainActivity activity) {
		Resources res = activity.getResources();
		// The background needs only the display dimensions, so it is built before the size and
		// cache setup.
		background = loadBackground(res);
		AssetManager am = activity.getAssets();

		// Order matters: computeHeaderOffset reads letterSize, loadTitle reads titleSize and
		// iconSize, and every asset load needs the bucket and path from initCache.
		computeSmallSizes();
		computeHeaderOffset(activity);
		initCache(activity);

		try {
			// loadTitle catches its own IOException, so a title failure still lets the logo and
			// letters load; a failure on the logo skips both letter images.
			loadTitle(am);
			logo = loadAsset(am, "red_box_soft_logo.png", logoSize);
			lettersLeft = loadAsset(am, "letters_left.png", lettersSize);
			lettersRight = loadAsset(am, "letters_right.png", lettersSize);
		} catch (IOException e) {
			FirebaseErrorHelper.recordException(e);
		}

		// The font and colours are set outside the try block, so they load even when asset loading
		// failed.
		font = Typeface.createFromAsset(am, "font/als_scripticus_bold_small.otf");

		primaryColor = res.getColor(R.color.primary);
		secondaryColor = res.getColor(R.color.secondary);
		tertiaryColor = res.getColor(R.color.tertiary);
	}

	public static LevelData findLevel(int levelNumber) {
		// Scans all worlds in order and returns the first level with that number, or null when
		// none matches. It throws NullPointerException if loadDictionary has not yet set
		// wordLevels.
		for (List<LevelData> world : wordLevels) {
			for (LevelData level : world) {
				if (level.getNumber() == levelNumber) {
					return level;
				}
			}
		}
		return null;
	}
}
