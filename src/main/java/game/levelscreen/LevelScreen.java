/*
 * Builds and runs one game level: the constructor inflates the level layout, places a button for
 * each letter of the main word, two pages of word cells, the input line and the action buttons,
 * then installs the layout as the content view. Tapped letters are appended to the input text, and
 * submitting checks that text against the level's two word lists, reveals matching cells and
 * records progress in shared preferences, where opened words feed a counter that grants hints.
 * Constructor order matters: layoutLetters sets wordsAreaOffset and creates tipsView and
 * nextLevelButton, which createWordViews and setupButtons then use. setupWords loads openedLetters
 * before any cell is built. Results from other activities grant hints after a five second delay.
 */
package game.levelscreen;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.eldenia.slovaizslova.R;
import com.eldenia.slovaizslova.activity.MainActivity;
import com.eldenia.slovaizslova.model.LevelData;
import com.eldenia.slovaizslova.model.WordsOpenedLetters;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.data.PackageNames;
import app.levels.AdHelper;
import app.levels.ButtonHelper;
import app.levels.DimensUtil;
import app.levels.GameAssets;
import app.levels.HintPrefs;
import app.levels.HintTask;
import app.levels.LayoutConstants;
import app.levels.LevelCatalog;
import app.levels.LevelPager;
import app.levels.OpenedLettersHelper;
import app.levels.RemoteConfigManager;
import app.levels.ScorePrefs;
import app.levels.ShareHelper;
import app.settings.AppPreferences;
import app.settings.PreferenceProvider;
import app.ui.ActionCallback;
import app.ui.PageChangeListener;
import app.ui.PageStrip;
import app.ui.TipCountView;
import app.ui.TipCounterItem;
import app.ui.ToggleItemView;
import app.ui.ViewCallback;
import app.ui.WordCellView;
import app.ui2.RateDialog;
import app.ui2.TipsPanel;
import app.ui2.WordPanel;

/**
 * Экран уровня игры
 */
public class LevelScreen extends Screen {
	/**
	 * One toggle button per character of the main word, in word order; they get their tap handlers
	 * only when the level-number message finishes fading.
	 */
	private List<ToggleItemView> letterButtons;
	private ImageView submitButton;
	private TextView inputText;
	private TipCountView tipsView;
	private PageStrip pagingView;
	/**
	 * Columns of cells for level.getWords(); shown on page 1 and visible from the start.
	 */
	private List<List<WordCellView>> firstPageWords;
	/**
	 * Columns of cells for level.getWords2(); shown on page 2 and created invisible.
	 */
	private List<List<WordCellView>> secondPageWords;
	/**
	 * Per-word opened letter positions, loaded in setupWords; decides which cells start fully open
	 * and is passed to the word panel.
	 */
	private List<WordsOpenedLetters> openedLetters;

	/**
	 * Нижняя граница области слов (верх ряда кнопок)
	 */
	private int wordsAreaOffset;
	private ImageView logoImage;

	/**
	 * Уровень игры
	 */
	private LevelData level;
	private ImageView backButton;
	/**
	 * Counts down from PASS_WORDS minus already opened words, one per opened word; a tap moves on
	 * only once it reads 0.
	 */
	private TipCounterItem nextLevelButton;
	/**
	 * While true, tapping an unrevealed word cell opens the word panel instead of doing nothing.
	 */
	private boolean tipsMode = false;
	/**
	 * A tenth of the screen height, used as the horizontal margin; read at construction, so
	 * MainActivity.screenHeight must already be set.
	 */
	private int margin = (MainActivity.screenHeight) / 10;
	private WordPanel wordCheckView;
	private TipsPanel tipsPanel;

	/**
	 * At most one hint task is kept; a new tap cancels the previous one before starting another.
	 */
	private HintTask hintTask = null;

	/**
	 * Создает экран уровня
	 */
	public LevelScreen(MainActivity activity, LevelData level) {
		super(activity);
		this.level = level;
		
		// Inflated without a parent; the tree becomes the content view only after all child views
		// are added.
		RelativeLayout layout = (RelativeLayout) ((LayoutInflater) activity.getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.level_layout, null);
		// These lookups must come before layoutLetters, which styles and positions the input text
		// and both buttons.
		this.submitButton = layout.findViewById(R.id.submitButton);
		this.backButton = layout.findViewById(R.id.backButton);
		this.inputText = layout.findViewById(R.id.inputText);
		this.logoImage = layout.findViewById(R.id.logo);
		// Рисование букв
		layoutLetters(layout, level.getMainWord());
		// Рисование номера уровня
		showMessage("УРОВЕНЬ " + level.getNumber());
		// Настройка нумерации страниц со словами
		setupPaging(layout);
		// Настройка слов
		setupWords(layout);
		// Added after the word cells so it comes later in the layout's child order and draws over
		// them.
		this.wordCheckView = new WordPanel(activity);
		layout.addView(wordCheckView);
		// Настройка логотипа
		setupLogo();
		// Настройка кнопок
		setupButtons();
		
		activity.setContentView(layout);
		// Added last, after the content view is set, so the tips panel lies above every other
		// child.
		this.tipsPanel = new TipsPanel(activity);
		layout.addView(tipsPanel);
	}

	/**
	 * Проверяет, что номер уровня не выше порога maxNoviceLevelNumber
	 */
	private boolean isNoviceLevel() {
		// Inclusive bound: a level equal to maxNoviceLevelNumber still counts as novice.
		int level = this.level.getNumber();
		return level <= RemoteConfigManager.maxNoviceLevelNumber;
	}

	/**
	 * Проверяет возможность вмещения слов на экран
	 * 
	 * @param columnSize
	 *            Количество слов в столбце
	 */
	private boolean canFitWords(List<String> words, int margin, int columnSize) {
		// Uses the same column split as createWordViews, so the check matches the real layout.
		List<List<String>> pageWords = LevelPager.splitIntoColumns(words, columnSize);
		final int size = pageWords.size();
		
		int wordAreaWidth = 0;
		for (int i = 0; i < size; i++) {
			// Each column's width is taken from its first word, the same rule createWordViews uses
			// when placing columns.
			wordAreaWidth += WordCellView.measureWidth(pageWords.get(i).get(0));
		}
		
		// Width left after all columns and both side margins, then shared among the gaps between
		// columns.
		int freeWidth = MainActivity.screenWidth - wordAreaWidth - margin * 2;
		int offset = freeWidth / (size - 1);
		
		// Fits only when each gap exceeds 0.7 of the margin; e.g. screen 1080, margin 192, four
		// columns totalling 600 give free 96, gap 32, below 134.4, so false.
		return offset > 0.7 * margin;
	}

	/**
	 * Очищает поле ввода
	 */
	private void clearInput() {
		// Empties the text and re-enables every letter button that is not on, so all letters can
		// be typed again.
		inputText.setText("");
		for (ToggleItemView button : letterButtons) {
			if (!button.isOn()) {
				// Сделать кнопку активной
				button.setEnabledState(true);				
			}
		}
	}

	/**
	 * Показывает сообщение с плавным исчезновением, после чего
	 * подключает обработчики кнопок букв
	 */
	private void showMessage(String message) {
		// Starts invisible, fades in over 200 ms and out over 600 ms, played one after the other.
		inputText.setAlpha(0f);
		inputText.setText(message);

		ObjectAnimator fadeIn = ObjectAnimator.ofFloat(inputText, View.ALPHA, 1f);
		ObjectAnimator fadeOut = ObjectAnimator.ofFloat(inputText, View.ALPHA, 0f);
		
		fadeIn.setDuration(200);
		fadeOut.setDuration(600);

		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.play(fadeIn).before(fadeOut);
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationCancel(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animator) {
				// After the fade the text is cleared and alpha restored, so typed letters become
				// visible again.
				inputText.setText("");
				inputText.setAlpha(1f);

				// Letter handlers are bound only here, so letters ignore taps while the level
				// number is showing.
				for (final ToggleItemView button : letterButtons) {
					ButtonHelper.bindButton(getActivity(), button, 1.07f, new ViewCallback() {
						@Override
						public void onAction(View view) {
							ToggleItemView button = (ToggleItemView) view;
							// A button that is on is disabled and its letter appended to the
							// input.
							if (button.isOn()) {
								
								button.setEnabledState(false);								
								inputText.setText(inputText.getText() + button.getText());
							} else {
								// Otherwise the last occurrence of that letter is cut out; e.g.
								// input "КОТ" with letter "О" finds index 1 and leaves "КТ".
								// Letters are single characters, so skipping one position is
								// enough.
								String input = inputText.getText().toString();
								int index = input.lastIndexOf(button.getText());
								if (index != -1) {
									String inputA = input.substring(0, index);
									String inputB = input.substring(index + 1);
									inputText.setText(inputA + inputB);

									button.setEnabledState(true);
								}
							}
						}
					});
				}
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationStart(Animator animation) {
			}
		});

	}

	/**
	 * Устанавливает текущий режим подсказок
	 * 
	 * @param wordViews
	 *            Слова
	 * @param mode
	 *            true, значит активировать режим, false иначе
	 */
	private void setTipsMode(List<List<WordCellView>> wordViews, boolean mode) {
		for (List<WordCellView> cellViews : wordViews) {
			for (WordCellView wordCellView : cellViews) {
				wordCellView.setTipsMode(mode);
			}
		}
	}

	/**
	 * Устанавливает действие при нажатии ячейки слова
	 * 
	 * @param wordViews
	 *            Ячейки слов
	 * @param listener
	 *            Слушатель действия нажатия
	 */
	private void setWordClickListener(List<List<WordCellView>> wordViews, View.OnClickListener listener) {
		for (List<WordCellView> cellViews : wordViews) {
			for (WordCellView wordCellView : cellViews) {
				wordCellView.setOnClickListener(listener);
			}
		}
	}

	/**
	 * Устанавливает действий обычных и вспомогательных кнопок
	 */
	private void setupButtons() {
		// В режиме подсказок нажатие на закрытое слово показывает панель слова,
		// нажатие на открытое слово запускает задачу подсказки
		final View.OnClickListener wordClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The cast holds because this listener is set only on word cells of both pages.
				WordCellView wordCellView = (WordCellView) view;
				// In tips mode an unrevealed cell opens the word panel with the main word, the
				// cell and the opened letters.
				if (tipsMode && !wordCellView.isRevealed()) {
					String word = wordCellView.getWord();
					wordCheckView.showWord(level.getMainWord(), wordCellView,
							word, openedLetters);
				} else if (wordCellView.isRevealed()) {
					if (hintTask != null && !hintTask.isCancelled()) {
						hintTask.cancel(true);
					}
					hintTask = new HintTask(getActivity(), wordCellView.getWord(),
							wordCellView.getDisplayedWord());
					hintTask.execute();
				}
			}
		};
		setWordClickListener(firstPageWords, wordClickListener);
		setWordClickListener(secondPageWords, wordClickListener);

		// Переход на следующий уровень
		ButtonHelper.bindButton(getActivity(), nextLevelButton, 1.07f, new ViewCallback() {
			@Override
			public void onAction(View view) {
				final TipCounterItem button = (TipCounterItem) view;
				// Does nothing until enough words have been opened to bring the counter to 0.
				if (button.getCounter() == 0) {
					final int number = level.getNumber() + 1;
					// Level numbers above 72 are not loaded; the tap is ignored.
					if (number <= 72) {
						AdHelper.showAd(getActivity(), new ActionCallback() {
							// Флаг, чтобы переход выполнился только один раз
							private AtomicBoolean pending = new AtomicBoolean(true);

							@Override
							public void onComplete() {
								if (pending.getAndSet(false)) {
									LevelData level = GameAssets
											.findLevel(number);
									getActivity().showScreen(
											new LevelScreen(getActivity(), level));
								}
							}
						});

					}
				}
			}
		});

		// Включение режима подсказки (открытие ячейки слов)
		ButtonHelper.bindButton(getActivity(), tipsView, 1.07f, new ViewCallback() {
			@Override
			public void onAction(View view) {
				SharedPreferences preferences = PreferenceProvider.getPreferences(getActivity());
				// "s10" holds the hint count, read with default 5, the same key and default used
				// by updateTipsCount and onWordOpened.
				int hintCount = preferences.getInt("s10", 5);
				if (hintCount == 0) {
					// Подсказок нет - показываем панель с предложениями
					final boolean canShowOffers = DimensUtil
							.canShowOffers(getActivity());
					// The rate offer requires offers to be allowed and "s12" still false; "s12"
					// becomes true once a rate result has been rewarded.
					final boolean isNotRated = canShowOffers
							&& !preferences.getBoolean("s12", false);
					final boolean hasAd = AdHelper.isAdAvailable();
					final boolean canAskForShare = canShowOffers
							&& ShareHelper.hasShareTargets(getActivity())
							&& ShareHelper.isPromptDue(preferences);

					String offeredPackage = null;
					if (canShowOffers) {
						String sharedPackages = preferences.getString(
								"s42", "");
						PackageManager packageManager = getActivity()
								.getPackageManager();
						// Offers the first package from PackageNames.packages that is neither
						// named in the "s42" string (substring match) nor installed; none leaves
						// it null.
						for (String str : PackageNames.packages) {
							if (!sharedPackages.contains(str) && !DimensUtil.isPackageInstalled(str,
									packageManager)) {
								offeredPackage = str;
								break;
							}
						}
					}
					tipsPanel.setPanelState(View.VISIBLE,
							isNotRated, hasAd, canAskForShare,
							offeredPackage);
					// With no hints left the panel is shown and tips mode is not toggled.
					return;
				}

				setTipsEnabled(!tipsMode);
			}

		});

		// Обрабатывает вводимое в поле ввода слово
		ButtonHelper.bindButton(getActivity(), this.submitButton, 1.07f, new ViewCallback() {
			@Override
			public void onAction(View view) {
				// Получить слово
				String wordInput = String.valueOf(inputText.getText())
						.toLowerCase();
				// Empty input returns early without clearing, so no toast is shown.
				if (wordInput.isEmpty()) {
					return;
				}

				// magicWord means the first list (page 1), optionalWord the second (page 2).
				boolean magicWord = level.getWords().contains(wordInput);
				boolean optionalWord = level.getWords2().contains(wordInput);

				if (magicWord || optionalWord) {
					if (!level.getOpenedWords().contains(wordInput)) {
						String verdict = "Слово засчитано!";
						// The size is taken before the new word is added, so ten earlier words
						// make this one the eleventh.
						if (10 == level.getOpenedWords().size()) {
							// Одиннадцатое угаданное слово завершает уровень
							verdict = "Уровень пройден!";
							getActivity().showToast(
									verdict,
									901, (byte) 1);
							if ((level.getNumber() == 3 || level.getNumber() == 32 || level.getNumber() == 64) 
									&& !PreferenceProvider.getPreferences(getActivity()).getBoolean("s12", false)) {
								// На 3, 32 и 64 уровне, если пользователь не поставил оценку,
								// то покажем окно с предложением поставить
								RateDialog.showRateDialog(getActivity());
							}

						} else {

							getActivity().showToast(
									verdict,
									901, (byte) 1);
						}

						// Переключаем страницу со словами
						if (pagingView.getActivePage() == 1 && optionalWord) {
							pagingView.animateBounce(2);
						} else if (pagingView.getActivePage() == 2 && magicWord) {
							pagingView.animateBounce(1);
						}

						// Открываем угаданное слово
						for (List<WordCellView> list : firstPageWords) {
							for (WordCellView item : list) {
								if (wordInput.equalsIgnoreCase(item.getWord())) {
									onWordOpened(item);
								}
							}
						}
						for (List<WordCellView> list : secondPageWords) {
							for (WordCellView item : list) {
								if (wordInput.equalsIgnoreCase(item.getWord())) {
									onWordOpened(item);
								}
							}
						}
					} else {
						// A word already opened only gets a toast; no counters change.
						getActivity().showToast("Слово уже угадано.",
								901, (byte) 3);
					}
				} else {
					getActivity().showToast("Слово не засчитано!", 901,
							(byte) 2);
				}

				// Runs after every non-empty submission, accepted or not.
				clearInput();
			}
		});

		// Обнулить поле ввода
		ButtonHelper.bindButton(getActivity(), backButton, 1.07f, new ViewCallback() {
			@Override
			public void onAction(View view) {
				clearInput();
			}
		});
	}

	/**
	 * Меняет значение видимости ячеек для слов
	 * 
	 * @param wordViews
	 *            Слова
	 * @param visibility
	 *            Значение видимости
	 */
	private void setWordsVisibility(List<List<WordCellView>> wordViews,
			int visibility) {
		for (List<WordCellView> cellViews : wordViews) {
			for (WordCellView wordCellView : cellViews) {
				wordCellView.setVisibility(visibility);
			}
		}
	}

	/**
	 * Создает кнопки для букв главного слова
	 */
	private void layoutLetters(RelativeLayout layout, String word) {
		// Расчет смещений по x
		int xOffset = margin;
		final int lettersCount = word.length();

		// Example: screen 1080, margin 192, 8 letters of width 100 leave 1080 - 800 - 384 = -104,
		// a gap of -14.
		int space = MainActivity.screenWidth - GameAssets.letterBitmap.getWidth()
				* lettersCount - xOffset * 2;
		int lettersOffset = space / (lettersCount - 1);
		// A gap under half the margin halves the margin; in the example xOffset becomes 96.
		if (lettersOffset < xOffset / 2) {
			// минимальный отступ - половина
			// исходного отступа
			xOffset = xOffset / 2;
		}
		// The letter row sits one and a half pressed-letter heights above the screen bottom.
		int yOffset = (int) (GameAssets.letterPressedBitmap.getHeight() * 1.5);
		final int letterSize = GameAssets.letterBitmap.getWidth();
		final int letterYPos = MainActivity.screenHeight - yOffset;
		// The words area ends two such heights above the bottom; this line is also the y of the
		// action button row.
		final int wordsAreaHeight = MainActivity.screenHeight - yOffset * 2;
		// Stored for createWordViews, which spreads its rows within this height, so layoutLetters
		// must run first.
		wordsAreaOffset = wordsAreaHeight;

		int pathLength = MainActivity.screenWidth - xOffset * 2;
		int freeSpace = pathLength - letterSize * lettersCount;
		// This is the step between letter left edges. In the example above: pathLength 888,
		// freeSpace 88, so offset = 100 + 88 / 7 = 112.
		final int offset = letterSize + freeSpace / (lettersCount - 1);
		// Each letter's left edge is xOffset plus its index times offset.
		int xPos = xOffset;
		int yPos = letterYPos;
		letterButtons = new ArrayList<ToggleItemView>(lettersCount);
		for (int i = 0; i < lettersCount; i++) {
			// Рисуем выпуклые кнопки
			String letter = String.valueOf(word.charAt(i)).toUpperCase();
			final ToggleItemView button = new ToggleItemView(
					getActivity(),
					GameAssets.letterBitmap, 
					GameAssets.letterPressedBitmap,
					GameAssets.primaryColor,
					GameAssets.secondaryColor,
					letter);

			letterButtons.add(button);
			layout.addView(button);
			ButtonHelper.placeBitmap(button, GameAssets.letterBitmap, xPos, yPos);

			xPos += offset;
		}

		// Картинки кнопок ввода и очистки
		this.submitButton.setImageBitmap(GameAssets.ok);
		this.backButton.setImageBitmap(GameAssets.clear);

		int openedCount = level.getOpenedWords().size();
		int wordsLeft = LevelData.PASS_WORDS - openedCount;
		nextLevelButton = new TipCounterItem(getActivity(), wordsLeft);
		// Created with 0 and then set from preferences by updateTipsCount, which needs tipsView to
		// exist.
		tipsView = new TipCountView(getActivity(), 0);
		updateTipsCount(null);
		layout.addView(nextLevelButton);
		layout.addView(tipsView);

		// Адаптируем кнопки
		ButtonHelper.placeBitmap(this.nextLevelButton,
				GameAssets.nextLevel,
				xOffset, wordsAreaHeight);
		ButtonHelper.placeBitmap(this.tipsView,
				GameAssets.noIdeas,
				xOffset + offset, wordsAreaHeight);
		ButtonHelper.placeBitmap(submitButton, GameAssets.ok,
				xOffset + offset * (lettersCount - 2), wordsAreaHeight);
		ButtonHelper.placeBitmap(backButton, GameAssets.clear,
				xOffset + offset * (lettersCount - 1), wordsAreaHeight);

		// Позиционируем строку для ввода
		final int inputHeight = GameAssets.letterBitmap.getHeight();
		// The input line starts a quarter of a letter height above the button row.
		final int inputTextY = wordsAreaHeight - inputHeight / 4;

		// Настраиваем стиль текста ввода
		this.inputText.setTypeface(GameAssets.font);
		// Text size is given in pixels, equal to the letter bitmap height.
		this.inputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputHeight);
		this.inputText.setTextColor(GameAssets.primaryColor);

		ButtonHelper.placeAtTop(inputText, inputTextY, true);
	}

	/**
	 * Настройка логотипа
	 */
	private void setupLogo() {
		logoImage
				.setImageBitmap(GameAssets.background);
	}

	/**
	 * Настройка блока слов для перелистывания
	 */
	private void setupPaging(RelativeLayout layout) {
		// Two pages; selecting one shows its cells and hides the other page's cells.
		pagingView = new PageStrip(getActivity(), 2, new PageChangeListener() {

			@Override
			public void onPageSelected(int activeItem) {
				if (activeItem == 1) {
					setWordsVisibility(firstPageWords, View.VISIBLE);
					setWordsVisibility(secondPageWords, View.INVISIBLE);
				} else if (activeItem == 2) {
					setWordsVisibility(secondPageWords, View.VISIBLE);
					setWordsVisibility(firstPageWords, View.INVISIBLE);
				}
			}
		});
		layout.addView(pagingView);

		// Устанавливаем позицию блока
		final int pagingWidth = pagingView.getWordsPagingWidth();
		final int pagingHeight = pagingView.getWordsPagingHeight();
		// The strip is shifted left by a seventh of its width and centred vertically.
		ButtonHelper.placeViewOffset(pagingView,
				pagingWidth, pagingHeight,
				-pagingWidth / 7,
				(MainActivity.screenHeight - pagingHeight) / 2);
	}

	/**
	 * Создание ячеек слов для обеих страниц
	 */
	private void setupWords(RelativeLayout layout) {
		// Загружаем открытые буквы для главного слова
		openedLetters = OpenedLettersHelper
				.loadOpenedLettersContainer(getActivity(), level.getMainWord(),
						new Gson())
				.getMainWordToWordsOpenedLetters();

		firstPageWords = createWordViews(layout, level.getWords(), true);
		secondPageWords = createWordViews(layout, level.getWords2(), false);

	}

	/**
	 * Метод добавляет представления по спискам слов
	 * 
	 * @param visible
	 *            Признак видимости
	 */
	private List<List<WordCellView>> createWordViews(RelativeLayout layout,
			List<String> words, boolean visible) {
		// Расчет смещений по x
		int xOffset = margin;

		final int wordCount = words.size();
		float scale = 1f;

		// Количество слов в столбце
		int numColumns = 6;
		if (wordCount > 30
				&& !canFitWords(words, xOffset, numColumns)) {
			numColumns = 7;
			if (!canFitWords(words, xOffset, numColumns)) {
				scale = 0.8f;
			}
		}

		List<List<String>> pageWords = LevelPager.splitIntoColumns(words, numColumns);

		int wordAreaWidth = 0;
		List<List<WordCellView>> wordViews = new ArrayList<List<WordCellView>>();

		// Заполнения колонок ячейками слова, с подсчетом общей ширины
		// ячеек со словами
		for (List<String> items : pageWords) {
			List<WordCellView> list = new ArrayList<WordCellView>();
			final int size = items.size();
			for (int i = 0; i < size; i++) {
				String word = items.get(i);
				List<Integer> wordLetters = OpenedLettersHelper.getOpenedLetters(word, openedLetters);
				
				// A cell starts fully open if the word was already guessed or all its letters were
				// opened.
				boolean isFullOpened = level.getOpenedWords().contains(word)
						|| wordLetters.size() == word.length();
				WordCellView wordCell = new WordCellView(getActivity(),
						word, isFullOpened, wordLetters);
				layout.addView(wordCell);
				list.add(wordCell);

				// Задаем масштаб ячеек, если много слов
				wordCell.setScaleX(scale);
				wordCell.setScaleY(scale);
				if (!visible) {
					wordCell.setVisibility(View.INVISIBLE);
				}
			}
			// A column's width is its first cell's word width, matching canFitWords.
			WordCellView wordCellView = list.get(0);
			wordAreaWidth += wordCellView.getWordWidth();
			wordViews.add(list);
		}

		// Подсчет начального отступа и промежутка между столбцами
		final int numSections = pageWords.size();
		int spaceWidth;
		// One column is centred with no gap.
		if (numSections == 1) {
			xOffset = (MainActivity.screenWidth - wordAreaWidth) / 2;
			spaceWidth = 0;
		} else if (numSections == 2) {
			spaceWidth = MainActivity.screenHeight / 4;
			xOffset = (MainActivity.screenWidth - wordAreaWidth - spaceWidth) / 2;
		} else {
			// Three or more keep the side margins and spread the leftover width evenly over the
			// gaps.
			int wordsAreaWidth = MainActivity.screenWidth - wordAreaWidth
					- xOffset * 2;
			spaceWidth = wordsAreaWidth / (numSections - 1);
		}

		// Вертикальный промежуток между ячейками в столбце
		int yOffset = wordsAreaOffset - LayoutConstants.wordCellHeight * numColumns;
		yOffset /= (numColumns + 3);

		int xPos = xOffset;
		int yPos;
		// Each column starts two gaps down; in the example rows sit at 160, 390, 620 and so on.
		int yPos2 = yOffset * 2;

		// Размещаем ячейки по столбцам
		for (List<WordCellView> items : wordViews) {
			yPos = yPos2;
			for (WordCellView item : items) {
				// Cells are sized 10% wider than the word.
				int width = (int) (item.getWordWidth() * 1.1);
				ButtonHelper
						.placeViewOffset(
								item,
								width, item.getWordHeight(),
								xPos,
								yPos);
				yPos += yOffset + LayoutConstants.wordCellHeight;
			}
			// The next column starts after this column's first-cell width plus the gap.
			xPos += (items.get(0).getWordWidth() + spaceWidth);
		}

		return wordViews;
	}

	/**
	 * Проверяет, что номер уровня не выше порога maxNoobLevelNumber
	 */
	private boolean isNoobLevel() {
		// Inclusive bound; checked before isNoviceLevel, so a level under both thresholds uses the
		// noob rate.
		int level = this.level.getNumber();
		return level <= RemoteConfigManager.maxNoobLevelNumber;
	}

	/**
	 * Обрабатывает открытие слова
	 */
	public void onWordOpened(WordCellView cell) {
		cell.reveal();

		SharedPreferences prefs = PreferenceProvider.getPreferences(getActivity());
		SharedPreferences.Editor editor = prefs.edit();
		// Сколько слов нужно открыть для получения подсказки
		final int wordsPerHint = isNoobLevel() ? 1
				: isNoviceLevel() ? 2 : 4;

		// The word set and the counters below are staged in one editor and written by the single
		// commit further down.
		level.getOpenedWords().add(cell.getWord());
		LevelCatalog.saveOpenedWords(editor, level.getNumber(), (HashSet<String>) 
				(level.getOpenedWords()));

		// "s8" counts opened words across all levels.
		int openedWords = prefs.getInt("s8", 0);
		editor.putInt("s8", openedWords + 1);
		ScorePrefs.incrementCount(prefs, editor, cell.getWord().length());

		// Количество слов, открытых с последней выданной подсказки
		int openedWordsCnt = prefs.getInt("s11", 0);
		// wordsPerHint is 1, 2 or 4. With 4, s11 goes 0, 1, 2, 3, and
		// the fourth word grants a hint.
		if (openedWordsCnt >= wordsPerHint - 1) {
			int tipsCount = prefs.getInt(
					"s10", 5);
			// The grant applies only below 9 hints; at 9 or more "s11" is not reset, so each later
			// word reaches this branch again.
			if (tipsCount < 9) {
				// Увеличили количество на единицу
				editor.putInt("s10",
						tipsCount + 1);
				// Обнулили количество открытых слов
				editor.putInt("s11", 0);
				// Обновили иконку количества подсказок
				updateTipsCount(tipsCount + 1);
			}
			// Called whenever the threshold is reached, even if the hint cap blocked the grant.
			getActivity().onTipThresholdReached();
		} else {
			// Увеличили количество открытых слов
			editor.putInt("s11", openedWordsCnt + 1);
		}

		editor.commit();

		// Обновляем информацию по необходимому количеству слов до
		// переключения уровней
		nextLevelButton.decrement();
		// Пересчитываем количество звезд для уровня
		level.recalculateStars();
	}

	/**
	 * Включение/выключение режима подсказки
	 */
	public void setTipsEnabled(boolean mode) {
		tipsMode = mode;
		setTipsMode(firstPageWords, mode);
		setTipsMode(secondPageWords, tipsMode);
	}

	/**
	 * Обновить количество подсказок
	 * 
	 * @param number
	 *            Количество подсказок или null, чтобы взять из настроек
	 */
	public void updateTipsCount(Integer number) {
		// Null means read "s10" from preferences with default 5.
		if (number == null) {
			number = PreferenceProvider.getPreferences(getActivity()).getInt("s10", 5);
		}
		tipsView.setTipsCount(number);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 325 disables the tell option at once, then after 5 seconds grants 2 hints only
		// if the share prompt is due, storing the current time in "s13".
		if (requestCode == 325) {
			tipsPanel.disableTell();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SharedPreferences prefs = PreferenceProvider
							.getPreferences(getActivity());
					boolean isDue = ShareHelper.isPromptDue(prefs);
					if (isDue) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("s13", (new Date()).getTime());
						editor.commit();

						// Выдать 2 подсказки
						HintPrefs.addHints(getActivity(),
								2, true);
						updateTipsCount(null);
					}
				}
			}, 5000);
		} else if (requestCode == 326) {
			tipsPanel.disableRate();
			new Handler().postDelayed(new Runnable() {
				public void run() {
					SharedPreferences prefs = PreferenceProvider
							.getPreferences(getActivity());
					if (!prefs
							.getBoolean("s12", false)) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putBoolean("s12", true);
						editor.commit();

						// Выдать 5 подсказок
						HintPrefs.addHints(getActivity(),
								5, true);
						updateTipsCount(null);
					}
				}
			}, 5000);
		}
	}

	/**
	 * Метод возвращает страничный номер уровня и сохраняет его в настройках
	 */
	public int getLevelPage() {
		AppPreferences prefs = PreferenceProvider.getPreferences(getActivity());
		int levelNumber = level.getNumber();
		// Groups levels in pages of 24: levels 1 to 24 give page 0, level 25 gives page 1.
		int page = (levelNumber - 1) / 24;
		// Writes "s46" only when the stored page differs, avoiding a commit on each call.
		if (page != prefs.getInt("s46", 0)) {
			prefs.edit().putInt("s46", page).commit();
		}

		return page;
	}
}
