/*
 * Draws a column of image buttons and picks the highlighted one from the last pointer position:
 * paint clears the selection and sets it again to the button under (pressX, pressY), if any.
 * pressAt and pointerMoved store that position, and pressAt also marks a ready banner as pressed.
 * clearSelection opens a pressed banner and moves the position away, and handleKey moves the
 * highlight by placing the position on a button. load must run before paint or handleKey, since it
 * loads the images and labels and fixes whether "Free Apps" is shown.
 */
package app;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameStatus;

public final class MainMenu {

	/**
	 * Index into buttonLabels of the highlighted button, or -1 for none.
	 */
	public int selectedIndex = 0;

	private int cellHeight = 0;

	private int cellsInWindow = 0;

	/**
	 * Offset of the first button below y 70; load sets it to 40, so the first button's top is at
	 * 110.
	 */
	private int buttonY = 0;

	private int height = 320;

	private int width = 240;

	private int screenTop = 0;

	private int scrollOffset = 0;

	public String selectedLabel = null;

	private Image btnBg;

	private Image left;
	private Image right;

	private Image[] normalImages;

	private Image[] selectedImages;

	String[] buttonLabels;

	private int state = 0;

	/**
	 * Last pointer point; -10, and -100 from clearSelection, keep it outside every button.
	 */
	private int pressX = -10;

	private int pressY = -10;

	/**
	 * Fixed by load from whether banners are enabled.
	 */
	private boolean showFreeApps = false;
	static {
		Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
				Font.SIZE_MEDIUM);
	}

	public MainMenu() {

		state = 0;
	}

	public final void load(String midletName, int width, int height) {

		this.width = width;
		this.height = height;

		if (GameStatus.isBannerEnabled()) {
			showFreeApps = true;
		} else {

			showFreeApps = false;
		}

		try {

			normalImages = new Image[6];
			selectedImages = new Image[6];

			btnBg = ImageLoader.getInstance().loadImage(
					"/MenuImage/buttonbg.png");

			for (int i = 0; i < normalImages.length; i++) {

				normalImages[i] = ImageLoader.getInstance().loadImage(
						"/MenuImage/U_" + i + ".png");
				selectedImages[i] = ImageLoader.getInstance().loadImage(
						"/MenuImage/" + i + ".png");
			}
			buttonLabels = new String[6];

			buttonLabels[0] = "Play";
			buttonLabels[1] = "Options";
			buttonLabels[2] = "Free Apps";
			buttonLabels[3] = "High Score";
			buttonLabels[4] = "Help";
			buttonLabels[5] = "Exit";

			left = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
			right = ImageLoader.getInstance().loadImage("/MenuImage/left.png");
		} catch (Exception e) {
			e.printStackTrace();
		}
		cellHeight = normalImages[0].getHeight();
		// screenTop is a tenth of the height, 32 on a 320-pixel screen, and paint clips everything
		// above it.
		screenTop = (this.height / 10);
		this.cellsInWindow = (this.height - screenTop) / cellHeight;
		this.cellsInWindow = this.cellsInWindow - 1;

		if (GameStatus.isBannerEnabled()) {
			// With ads on, nothing starts selected, because painting sets the selection from the
			// pointer position.
			selectedIndex = -1;
		} else {
			selectedIndex = 0;
		}

		selectedLabel = "";
		scrollOffset = 0;
		buttonY = 40;

		pressX = -10;
		pressY = -10;

	}

	public final void paint(Graphics g, int visibleItemCount, int firstVisible, int x, int y) {

		try {

			g.setClip(0, screenTop, width, height);

			selectedIndex = -1;
			selectedLabel = "";

			// All buttons share this x, which centres the background image on the width.
			int buttonX = 0 + ((width / 2) - (btnBg.getWidth() / 2));
			int cellY = 60 + 10 + buttonY;

			// cell indexes labels and images while cellY advances only for drawn buttons, so with
			// "Free Apps" hidden, "High Score" takes the third row.
			for (int cell = 0; cell < normalImages.length;) {

				// the "Free Apps" button is skipped when ads are off
				if (!showFreeApps && cell == 2) {
					cell++;
				}
				// The comparisons are strict, so a point exactly on a button's edge selects
				// nothing.
				if (pressX > buttonX
						&& (pressX < ((buttonX) + btnBg.getWidth()))
						&& (pressY > cellY && pressY < (cellY + btnBg
								.getHeight()))) {
					selectedIndex = cell;
					selectedLabel = buttonLabels[cell];

					g.drawImage(btnBg, buttonX, cellY, Graphics.LEFT
							| Graphics.TOP);
					g.drawImage(selectedImages[cell], buttonX
							+ ((btnBg.getWidth() / 2) - (selectedImages[cell]
									.getWidth() / 2)), cellY
							+ ((btnBg.getHeight() / 2) - (selectedImages[cell]
									.getHeight() / 2)), Graphics.LEFT
							| Graphics.TOP);

					// The two arrow images flank the highlighted button at its left and right
					// edges, centred vertically.
					g.drawImage(left, buttonX, cellY
							+ ((btnBg.getHeight() / 2) - (left.getHeight() / 2)),
							Graphics.LEFT | Graphics.TOP);
					g.drawImage(right, buttonX + ((btnBg.getWidth())-(right.getWidth())), cellY
							+ ((btnBg.getHeight() / 2) - (left.getHeight() / 2)),
							Graphics.LEFT | Graphics.TOP);
				} else {

					g.drawImage(btnBg, buttonX, cellY, Graphics.LEFT
							| Graphics.TOP);
					g.drawImage(normalImages[cell], buttonX
							+ ((btnBg.getWidth() / 2) - (normalImages[cell]
									.getWidth() / 2)), cellY
							+ ((btnBg.getHeight() / 2) - (normalImages[cell]
									.getHeight() / 2)), Graphics.LEFT
							| Graphics.TOP);
				}
				// Rows are 5 pixels apart; with a 40-pixel background they start at 110, 155, 200
				// and so on.
				cellY = cellY + btnBg.getHeight() + 5;
				cell++;
			}
			if (GameStatus.isBannerEnabled()) {

				// Banner bounds are reset on every paint using the same 75 and height - 15 values
				// that pressAt uses for its bands.
				GameStatus.setBarBounds(width, height, 75, height - 15);

			}
		} catch (Exception e) {
		}

	}

	public final void clearSelection() {

		// The first button's top is at y 70 or more, so -100 can never fall inside one.
		pressX = -100;
		pressY = -100;

		// A pressed top banner takes priority over a pressed bottom one, and both flags are
		// cleared after either one is opened.
		if (GameStatus.isTopBannerPressed()) {
			GameStatus.openTopBanner();
			GameStatus.setTopBannerPressed(false);
			GameStatus.setBottomBannerPressed(false);
		} else if (GameStatus.isBottomBannerPressed()) {
			GameStatus.openBottomBanner();
			GameStatus.setTopBannerPressed(false);
			GameStatus.setBottomBannerPressed(false);
		}
		selectedIndex = -1;
		selectedLabel = "";
	}

	public final void pressAt(int x, int y) {

		pressX = x;
		pressY = y;

		if (GameStatus.isBannerEnabled()) {
			// The top banner is hit-tested from y 75 to 75 plus its height, matching the bounds set
			// in paint.
			if (pressY >= 75
					&& pressY <= (75 + GameStatus.getTopBannerHeight())) {
				// A ready banner is marked pressed, and the other banner is cleared.
				if (GameStatus.isTopBannerReady()) {
					GameStatus.setTopBannerPressed(true);
					GameStatus.setBottomBannerPressed(false);
				}
			} else if (pressY >= height - 25 - GameStatus.getBottomBannerHeight()
					&& pressY <= (height - 15)) {
				if (GameStatus.isBottomBannerReady()) {
					GameStatus.setBottomBannerPressed(true);
					GameStatus.setTopBannerPressed(false);
				}

			}

		}

	}

	/**
	 * Moves the highlight one button up (-1, '2') or down (-2, '8'), wrapping round and skipping
	 * "Free Apps" where paint skips it. paint picks the highlight from the pointer position, so
	 * the pointer is placed on the chosen button.
	 */
	public final void handleKey(int keyCode) {

		// Key code -1 or the 2 key moves up; every other code moves down.
		int step = (keyCode == -1 || keyCode == Canvas.KEY_NUM2) ? -1 : 1;
		// From no selection, down gives (-1 + 1 + 6) % 6 = 0 ("Play"), and up starts from 0 and
		// gives 5 ("Exit").
		int cell = (selectedIndex < 0 && step < 0) ? 0 : selectedIndex;
		do {
			cell = (cell + step + buttonLabels.length) % buttonLabels.length;
		} while (!showFreeApps && cell == 2);

		// Rows after the skipped button move up one, so with "Free Apps" hidden, "Help" (cell 4)
		// is in row 3.
		int row = (!showFreeApps && cell > 2) ? cell - 1 : cell;
		pressX = width / 2;
		// The point is the centre of that row, so the next paint picks the same button.
		pressY = 60 + 10 + buttonY + row * (btnBg.getHeight() + 5) + btnBg.getHeight() / 2;
		selectedIndex = cell;
		selectedLabel = buttonLabels[cell];
	}

	public final void pointerMoved(int x, int y) {

		// Unlike pressAt, this tests no banner.
		pressX = x;
		pressY = y;
	}
}
