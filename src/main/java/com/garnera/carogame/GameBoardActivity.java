/*
 * Runs one game of five in a row on a 15x15 grid of Tile views, in practise or live mode as init
 * decides from the robot code. A single tap places a pending stone. Confirming it goes through
 * playStone, which records the move, flips __turn and checks for a line of five or a full board,
 * and gameOver then shows the result dialog. Live games send each confirmed move, resignation and
 * rematch offer as JSON, and onRealTimeMessageReceived applies the opponent's moves through the
 * same playStone path. Double tap and scroll change __currentZoomLevel and the offsets, which the
 * touch mapping and the placement of stones and background all read. __uiModel.__tilesOnBoard is
 * the shared grid of placed stones that every step checks.
 */
package com.garnera.carogame;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.garnera.ads.GenerateAds;
import com.garnera.base.Constants;
import com.garnera.models.BoardBlock;
import com.garnera.models.GameBoardUIModel;
import com.garnera.models.GameInfo;
import com.garnera.models.GameInfoLive;
import com.garnera.models.LiveMessageInfo;
import com.garnera.models.MSGListen;
import com.garnera.models.NewTileOnBoard;
import com.garnera.models.RematchInfo;
import com.garnera.models.Tile;
import com.garnera.models.TileInfo;
import com.garnera.part.GameoverLiveDialog;
import com.garnera.part.HelpDialogLive;
import com.garnera.part.MoreDialogSolitaire;
import com.garnera.part.MoreDilaogLive;
import com.garnera.part.ResignGameDialogLive;
import com.garnera.part.ScrollToolTip;
import com.garnera.part.TutorialTipAction;
import com.garnera.robot.GameConstants;

import java.util.Vector;

import org.json.JSONObject;

/**
 * The 15x15 board. Practise: two players take turns on this device (GameInfo, saved on back).
 * Live (site code STC_GOOGLE_LIVE): this player against the room's opponent (GameInfoLive), moves
 * and results sent as JSON through broadcastMessage. Slot 0 is always X, who moves first.
 */
public class GameBoardActivity extends MainActivity implements View.OnTouchListener {

	/**
	 * Indexed by theme minus one, so stored themes run 1 to 3.
	 */
	private static final int[] BOARD_THEMES = { R.drawable.theme1, R.drawable.theme2, R.drawable.theme3 };

	/**
	 * rltboard holds the stones (and the board picture behind them); absgboard holds rltboard.
	 * Tile reads both.
	 */
	public RelativeLayout				rltboard				= null;
	public RelativeLayout				absgboard				= null;
	/**
	 * The board picture is the first child of rltboard, so stones added later draw above it; its
	 * margins change to zoom and scroll it.
	 */
	private View						__boardBg				= null;
	private TextView					txtPlayer1				= null;
	private TextView					txtPlayer2				= null;
	private ImageView					ivPlayer1TurnIndicator	= null;
	private ImageView					ivPlayer2TurnIndicator	= null;
	/**
	 * This is non-null once the game is over; while it is set, taps are refused and a resign
	 * message from the opponent starts no second result.
	 */
	private GameoverLiveDialog			mGameoverDialog			= null;
	private GestureDetector				__gestureDetector		= null;

	private GameBoardUIModel			__uiModel				= null;
	private GameInfo					__gameInfo				= null;
	private GameInfoLive				__gameInfoLive			= null;
	/**
	 * Holds the stone placed but not yet confirmed; at most one exists, and null means nothing is
	 * pending.
	 */
	private NewTileOnBoard				__newTile				= null;
	/**
	 * This player's own rematch offer. When it is set, an arriving rematch message closes the
	 * dialog instead of turning the dialog into an accept.
	 */
	private RematchInfo					__myRematch				= null;
	private boolean						isLive					= false;
	/**
	 * True only for the first init; onRestart clears it.
	 */
	private boolean						isRefresh				= true;
	private String[]					__names					= new String[2];
	/**
	 * 0 when X is to move, 1 when O is. In a live game __myIdx is this player's slot.
	 */
	private int							__turn					= 0;
	private int							__myIdx					= 0;
	/**
	 * 1 shows the whole board and 2 the doubled view; zoomBoard toggles between them.
	 */
	private int							__currentZoomLevel		= 1;
	/**
	 * The offsets are fractions from 0 to 1 of the extra width and height that the zoom adds, that
	 * is, how far the doubled board is shifted left and up; they only matter at zoom 2.
	 */
	private float						__offsetX				= 0;
	private float						__offsetY				= 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gameboard);

		txtPlayer1				= (TextView) findViewById(R.id.txtPlayer1);
		txtPlayer2				= (TextView) findViewById(R.id.txtPlayer2);
		ivPlayer1TurnIndicator	= (ImageView) findViewById(R.id.ivPlayer1TurnIndicator);
		ivPlayer2TurnIndicator	= (ImageView) findViewById(R.id.ivPlayer2TurnIndicator);
		absgboard				= (RelativeLayout) findViewById(R.id.gameboardContainner);
		rltboard				= (RelativeLayout) findViewById(R.id.gbbrdlyot1);
		// Every touch on the board goes to the gesture detector, which tells tap, double tap and
		// scroll apart.
		rltboard.setOnTouchListener(this);
		findViewById(R.id.confirmMoveBtn).setOnClickListener(this);
		findViewById(R.id.cancelMoveBtn).setOnClickListener(this);
		findViewById(R.id.undoBtn).setOnClickListener(this);
		findViewById(R.id.themeBtn).setOnClickListener(this);
		findViewById(R.id.optionGameBtn).setOnClickListener(this);
		findViewById(R.id.chatBtn).setOnClickListener(this);

		// onSingleTapConfirmed fires only once a double tap is ruled out, so a double tap zooms
		// without also placing a stone.
		__gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				onBoardTouch(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoomBoard(e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				scrollBoard(distanceX, distanceY);
				return true;
			}
		});
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		isRefresh = false;
	}

	@Override
	public void init() {
		// Built once; coming back from chat or statistics keeps the board as it is.
		if (isRefresh) {
			// The mode is decided once here, and every later branch reads isLive.
			isLive = app.getRobotCode() == Constants.SiteCode.STC_GOOGLE_LIVE;
			initBoard();
			if (isLive)
				startLiveGame();
			else
				startPractiseGame();

			txtPlayer1.setText(__names[0]);
			txtPlayer2.setText(__names[1]);
			if (app.getTextFont() != null) {
				txtPlayer1.setTypeface(app.getTextFont().bold_font);
				txtPlayer2.setTypeface(app.getTextFont().bold_font);
			}
			txtPlayer1.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(14));
			txtPlayer2.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextRatio(14));
			// Chat exists only in live games and undo only in practise, because undoMove works on
			// the practise GameInfo.
			findViewById(R.id.chatBtn).setVisibility(isLive ? View.VISIBLE : View.GONE);
			findViewById(R.id.undoBtn).setVisibility(isLive ? View.GONE : View.VISIBLE);
			// This runs after the start methods, which may set __turn from a saved game, so the
			// turn indicators match it.
			setTurn(__turn);
			showFirstTimeTips();

			if (!Constants.IS_PURCHASED_ONE_YEAR_AD && !Constants.IS_PURCHASED_HALF_YEAR_AD) {
				mGenerateAds = new GenerateAds(this, null);
				mGenerateAds.setAdSize((LinearLayout) findViewById(R.id.llGameBoardAdTab), false);
			}
		}
	}

	/**
	 * Sizes the board to 15 cells of screen width / 15 and gives every cell its normal and 2x
	 * rect.
	 */
	private void initBoard() {
		// The division is integer, so with 15 columns a 320 px width gives 21 px tiles and a 315
		// px square board.
		Constants.BOARD_TILE_SIZE = Constants.RACK_TILE_SIZE = Constants.DEVICE_SCREEN_WIDTH / GameConstants.COL;
		int size = Constants.BOARD_TILE_SIZE;
		rltboard.getLayoutParams().width = rltboard.getLayoutParams().height = GameConstants.COL * size;

		// The UI model is kept on the app object and reused, while its cell rects are rebuilt
		// below for the current tile size.
		if (app.getGameBoardUIModel() == null)
			app.setGameBoardUIModel(new GameBoardUIModel(this));
		__uiModel = app.getGameBoardUIModel();
		for (int row = 0; row < GameConstants.ROW; row++) {
			for (int col = 0; col < GameConstants.COL; col++) {
				// Gives each cell its rect in board pixels, e.g. row 2, col 3 at 21 px spans left
				// 63, top 42, right 84, bottom 63.
				__uiModel.__boardBlockRect[row][col] = new BoardBlock(col * size, row * size, (col + 1) * size, (row + 1) * size, '.');
				// The same cell at double size, which zoomBoard uses at zoom 2.
				__uiModel.__boardBlockRect[row][col].setZoomRect(2 * col * size, 2 * row * size, 2 * (col + 1) * size, 2 * (row + 1) * size);
			}
		}
		__uiModel.GameBoardConfig(0);

		// The board picture is a child, so that zooming can stretch it past rltboard's edges.
		__boardBg = new View(this);
		__boardBg.setBackgroundResource(BOARD_THEMES[mSettings.getTheme() - 1]);
		rltboard.addView(__boardBg, 0, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
	}

	private void startPractiseGame() {
		__gameInfo = new GameInfo(this);
		// A saved practise game is replayed stone by stone as old stones, and the move count and
		// turn are then taken from it.
		if (mSettings.get__quickPlayGameData() != null) {
			__gameInfo.loadRobotGameData(mSettings.get__quickPlayGameData());
			// The "empty" entry is dropped before parsing because it has no three comma parts, so
			// reading v[2] would fail on it.
			__gameInfo.__tilesOnBoard.remove("empty");
			for (String tile : __gameInfo.__tilesOnBoard) {
				String[] v = tileParts(tile);
				// Strings are col,row,value, so v[1] is the row and v[0] the column.
				addTile(v[2].charAt(0), Integer.parseInt(v[1]), Integer.parseInt(v[0]), true);
			}
			__gameInfo.__moveCount = __gameInfo.__tilesOnBoard.size();
			// The stored pid is 1 or 2, so minus one gives slot 0 for X or slot 1 for O.
			__turn = Integer.parseInt(__gameInfo.__currentTurnPid) - 1;
		} else {
			// A new game gets an empty move list, the default names and status U, the status used
			// while a game runs.
			__gameInfo.__tilesOnBoard = new Vector<String>();
			__gameInfo.__p1 = getResources().getString(R.string.Player_1);
			__gameInfo.__p2 = getResources().getString(R.string.Player_2);
			__gameInfo.__gameStatus = "U";
			__gameInfo.__robotOption = app.getRobotOptionInfo().toString();
		}
		app.setGameInfo(__gameInfo);
		__names[0] = __gameInfo.__p1;
		__names[1] = __gameInfo.__p2;
	}

	private void startLiveGame() {
		__gameInfoLive = app.getGameInfoLive();
		// The shared live info is reset and given a new move list, so stones from an earlier live
		// game are not counted.
		__gameInfoLive.reset();
		__gameInfoLive.__tilesOnBoard = new Vector<String>();
		__gameInfoLive.__gameStatus = "U";
		__gameInfoLive.__winner = null;
		__gameInfoLive.__isGameInProgrss = true;
		// The creator plays X; __players holds this player first, then the opponent.
		__myIdx = app.isCreator ? 0 : 1;
		__names[__myIdx] = __gameInfoLive.__players.get(0).getUserName();
		__names[1 - __myIdx] = __gameInfoLive.__players.get(1).getUserName();

		// Incoming room messages reach this board until cleanup clears the listener.
		app.getMSGListen().setGameBoardMsgListen(new MSGListen.onGameBoardMsgListen() {
			@Override
			public void onMsg(RealTimeMessage rtm) {
				onRealTimeMessageReceived(rtm);
			}
		});
		app.getgoogleAchievement().postGameStartedAchievement();
		// The first message sends the opponent this player's profile link, with status LINK.
		sendLive("status", "LINK", "link", "https://plus.google.com/" + getCurrentPlayerId());
	}

	private void showFirstTimeTips() {
		// Each tip shows until it is dismissed once, and each dismissal saves its flag as false.
		if (mSettings.isShowHelpDialog()) {
			HelpDialogLive help = new HelpDialogLive(this);
			help.setLayout();
			help.setListener(new HelpDialogLive.OnActionListener() {
				@Override
				public void onDismiss() {
					mSettings.saveShowHelpDialog(false);
				}
			});
			help.show();
		}
		if (mSettings.isShowTutorialDialog()) {
			// Posted, as the tip places itself from the laid out buttons.
			absgboard.post(new Runnable() {
				public void run() {
					TutorialTipAction tip = new TutorialTipAction(GameBoardActivity.this);
					tip.setOnToolTipOnRackActionListener(new TutorialTipAction.OnToolTipOnRackActionListener() {
						@Override
						public void onDismiss() {
							mSettings.saveShowTutorialDialog(false);
						}
					});
					tip.showToolTipOnRack(findViewById(R.id.confirmMoveBtn), absgboard, true);
				}
			});
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The touch is always consumed, so the detector receives the whole gesture sequence.
		__gestureDetector.onTouchEvent(event);
		return true;
	}

	/**
	 * A touch puts the mover's stone on the empty cell under it as the pending move, or moves the
	 * pending stone there.
	 */
	private void onBoardTouch(float x, float y) {
		// Maps the tap to a cell of the whole board by adding how far the zoomed board is shifted.
		// With 20 px tiles, a 300 px board, zoom 2 and offset 0.5, tap x 100 gives (100 + 150) /
		// 40 = column 6; at zoom 1 the shift is 0 and x 100 is column 5.
		int size = Constants.BOARD_TILE_SIZE * __currentZoomLevel;
		int col = (int) ((x + rltboard.getWidth() * (__currentZoomLevel - 1) * __offsetX) / size);
		int row = (int) ((y + rltboard.getHeight() * (__currentZoomLevel - 1) * __offsetY) / size);
		// Taps past the last row or column fall outside the cells and are ignored.
		if (row > 14 || col > 14)
			return;
		// Plays the error sound and refuses the tap after the game ends, on the opponent's turn in
		// a live game, and on an occupied cell, including the cell of the pending stone itself.
		if (mGameoverDialog != null || (isLive && __turn != __myIdx) || __uiModel.__tilesOnBoard[row][col] != null) {
			mSettings.playGameSound(Constants.__ERR_SND);
			return;
		}
		// Recalling first means there is never more than one pending stone.
		recallNewTile();
		// Tile.recallTile reads the tag as the tile's rack slot.
		addTile(__turn == 0 ? 'X' : 'O', row, col, false).setTag(0);
		__newTile = new NewTileOnBoard(row, col);
		mSettings.playGameSound(Constants.__TPLC_SND);
		// With auto submit on, the stone is played at once without the confirm button.
		if (mSettings.isAutoSubmit())
			confirmMove();
	}

	private Tile addTile(char val, int row, int col, boolean isOld) {
		Tile tile = new Tile(this, val, row, col, isOld, true);
		if (__currentZoomLevel == 2)
			tile.__flags = 3;
		rltboard.addView(tile);
		__uiModel.__tilesOnBoard[row][col] = tile;
		return tile;
	}

	private void recallNewTile() {
		if (__newTile != null) {
			__uiModel.__tilesOnBoard[__newTile.getRow()][__newTile.getCol()].recallTile();
			__newTile = null;
		}
	}

	private void confirmMove() {
		if (__newTile == null)
			return;
		Tile tile = __uiModel.__tilesOnBoard[__newTile.getRow()][__newTile.getCol()];
		// The pending marker is cleared before playStone, so a later cancel cannot recall a stone
		// that has already been played.
		__newTile = null;
		mSettings.playGameSound(Constants.__MOVE_SND);
		int result = playStone(tile);
		// The move is sent with status U while the game continues and F when it ends the game.
		if (isLive)
			sendLive("status", result == -2 ? "U" : "F", "action", "MOVE", "row", tile.__tile_row, "col", tile.__tile_col);
		// -2 means play continues; a slot number or -1 ends the game.
		if (result != -2)
			gameOver(result);
	}

	/**
	 * Records a stone as played and passes the turn. Returns the mover's slot when the stone
	 * makes five or more in a line, -1 when it fills the board, else -2.
	 */
	private int playStone(Tile tile) {
		// Marking the stone old means it is no longer the pending stone.
		tile.__isOldTile = true;
		String tileStr = new TileInfo(tile.__tileVal, tile.__tile_row, tile.__tile_col).getTileString();
		Vector<String> moves;
		if (isLive) {
			moves = __gameInfoLive.__tilesOnBoard;
			__gameInfoLive.__lastmovetiles = tileStr;
		} else {
			moves = __gameInfo.__tilesOnBoard;
			__gameInfo.__lastmovetiles = tileStr;
			__gameInfo.__lastMovePlayer = __gameInfo.__currentTurnPid;
			__gameInfo.__moveCount++;
		}
		moves.add(tileStr);
		// The mover is saved before the turn flips, because a win result names the mover's slot.
		int mover = __turn;
		setTurn(1 - __turn);
		// Each pair is a direction. Counting both ways from the new stone and adding the stone
		// itself gives the line length, e.g. two matching stones on the left and two on the right
		// make 5, a win; six or more also wins.
		for (int[] d : new int[][] { { 0, 1 }, { 1, 0 }, { 1, 1 }, { 1, -1 } }) {
			if (1 + countLine(tile, d[0], d[1]) + countLine(tile, -d[0], -d[1]) >= 5)
				return mover;
		}
		// 225 stones means all 15 x 15 cells are full with no line of five, which is a draw.
		return moves.size() == 225 ? -1 : -2;
	}

	private int countLine(Tile tile, int dr, int dc) {
		int n = 0;
		// Walks from the neighbouring cell in one direction and stops at the edge, at an empty
		// cell or at a stone of the other value.
		for (int r = tile.__tile_row + dr, c = tile.__tile_col + dc; r >= 0 && r < GameConstants.ROW && c >= 0 && c < GameConstants.COL
				&& __uiModel.__tilesOnBoard[r][c] != null && __uiModel.__tilesOnBoard[r][c].__tileVal == tile.__tileVal; r += dr, c += dc)
			n++;
		return n;
	}

	private void setTurn(int turn) {
		__turn = turn;
		// A live game keeps the turn as a flag for this player; practise keeps the player id as 1
		// or 2.
		if (isLive)
			__gameInfoLive.__isMyTurn = turn == __myIdx;
		else
			__gameInfo.__currentTurnPid = String.valueOf(turn + 1);
		ivPlayer1TurnIndicator.setVisibility(turn == 0 ? View.VISIBLE : View.INVISIBLE);
		ivPlayer2TurnIndicator.setVisibility(turn == 1 ? View.VISIBLE : View.INVISIBLE);
	}

	private void undoMove() {
		// Works on the practise move list only, and does nothing when that list is empty.
		if (__gameInfo.__tilesOnBoard.size() > 0) {
			recallNewTile();
			// Any pending stone is recalled first, then the last played stone is taken off the
			// list and off the board.
			String[] v = tileParts(__gameInfo.__tilesOnBoard.remove(__gameInfo.__tilesOnBoard.size() - 1));
			int row = Integer.parseInt(v[1]), col = Integer.parseInt(v[0]);
			rltboard.removeView(__uiModel.__tilesOnBoard[row][col]);
			__uiModel.__tilesOnBoard[row][col] = null;
			__gameInfo.__moveCount--;
			// The last move falls back to the previous stone, or to null when no stones remain.
			__gameInfo.__lastmovetiles = __gameInfo.__tilesOnBoard.isEmpty() ? null : __gameInfo.__tilesOnBoard.lastElement();
			// The turn flips back to the player whose stone was removed.
			setTurn(1 - __turn);
		}
	}

	/**
	 * A stone string as TileInfo writes it, "col,row,value" in quotes, split into its three parts.
	 */
	private String[] tileParts(String tile) {
		return tile.replace("\"", "").split(",");
	}

	/**
	 * Ends the game: winner is the winning slot, or -1 for a draw.
	 */
	private void gameOver(int winner) {
		mSettings.playGameSound(Constants.__NORMAL_GAMEOVER_SND);
		// A live game counts as won only for this player's slot; practise treats any winner as won
		// for the dialog, since both players are at this device.
		boolean isWon = isLive ? winner == __myIdx : winner >= 0;
		if (isLive) {
			saveLiveResult(winner);
		} else {
			mSettings.saveRobotGamesPlayed(mSettings.getRobotGamesPlayed() + 1);
			// The finished practise game is cleared from storage, so the next practise board
			// starts empty.
			mSettings.set__quickPlayGameData(null);
			mSettings.saveQuickPlayGameData();
		}
		mGameoverDialog = new GameoverLiveDialog(this, isLive);
		// A draw shows the draw text, a live win shows the you won text, and every other case
		// shows the winner's name followed by the wins text.
		mGameoverDialog.setLayout(winner < 0 ? getResources().getString(R.string.draw)
				: isLive && isWon ? getResources().getString(R.string.you_won_this_game)
				: __names[winner] + " " + getResources().getString(R.string.wins), isWon);
		mGameoverDialog.setListener(new GameoverLiveDialog.OnActionListener() {
			@Override
			public void onDismiss() {
				goPreviousScreen();
			}

			@Override
			public void onRematch() {
				rematch();
			}
		});
		mGameoverDialog.show();
		// Rematch polling starts one second after the dialog shows.
		if (isLive)
			rltboard.postDelayed(__rematchWatch, 1000);
	}

	/**
	 * Updates the stored win, draw or loss count and the stones this player played, then the
	 * achievements, leaderboards and cloud copy. With 9 stones on the board, X in slot 0 gets (9 +
	 * 1) / 2 = 5 stones and O gets 9 / 2 = 4.
	 */
	private void saveLiveResult(int winner) {
		__gameInfoLive.__gameStatus = "F";
		__gameInfoLive.__isGameInProgrss = false;
		// A draw stores no winner name.
		__gameInfoLive.__winner = winner < 0 ? null : __names[winner];
		if (winner == __myIdx)
			mSettings.saveWonGame(mSettings.getWonGame() + 1);
		else if (winner < 0)
			mSettings.saveDrawGame(mSettings.getDrawGame() + 1);
		else
			mSettings.saveLostGame(mSettings.getLostGame() + 1);
		// X played the even moves, O the odd ones.
		mSettings.saveWordsPlayed(mSettings.getWordsPlayed() + (__gameInfoLive.__tilesOnBoard.size() + 1 - __myIdx) / 2);

		int won = mSettings.getWonGame();
		if (winner == __myIdx) {
			app.getgoogleAchievement().postFirstWinAchievement();
			// A milestone achievement is posted only when the new win count equals 50, 100 or 200
			// exactly.
			if (won == 50)
				app.getgoogleAchievement().post50GamesWonAchievement();
			else if (won == 100)
				app.getgoogleAchievement().post100GamesWonAchievement();
			else if (won == 200)
				app.getgoogleAchievement().post200GamesWonAchievement();
		}
		app.getGoogleaLeaderboard().updateWinLeaderBoard(won);
		// Games played is the sum of the three stored counts.
		app.getGoogleaLeaderboard().updateGamesPlayedLeaderBoard(won + mSettings.getLostGame() + mSettings.getDrawGame());
		app.getGoogleaLeaderboard().updateWordsPlayedLeaderBoard(mSettings.getWordsPlayed());
		app.getGoogleCloud().saveDataToCloud();
	}

	/**
	 * While the game over dialog shows: an offer from the opponent makes the rematch row an
	 * accept; the answer to this player's offer closes the board (MenuActivity starts the room).
	 */
	private final Runnable __rematchWatch = new Runnable() {
		public void run() {
			// Polling stops once the dialog is gone or closed.
			if (mGameoverDialog == null || !mGameoverDialog.isShowing())
				return;
			// No rematch message has arrived yet, so the check runs again in a second.
			if (app.getRematchInfo() == null)
				rltboard.postDelayed(this, 1000);
			else if (__myRematch != null)
				mGameoverDialog.dismiss();
			else
				mGameoverDialog.updateRematchAccept();
		}
	};

	private void rematch() {
		Constants.IS_CLICK_ON_REMATCH = true;
		// If no offer has been received, this player makes one and waits. Otherwise the opponent's
		// offer is accepted by sending its variant back, and the dialog closes.
		if (app.getRematchInfo() == null) {
			__myRematch = new RematchInfo(getCurrentPlayerId());
			sendLive("status", "R", "rematchVarient", __myRematch.getRematchVarient());
			mGameoverDialog.updateWaitingForOpp();
		} else {
			sendLive("status", "R", "rematchVarient", app.getRematchInfo().getRematchVarient());
			mGameoverDialog.dismiss();
		}
	}

	/**
	 * Sends a JSON object made of key, value pairs to the opponent.
	 */
	private void sendLive(Object... pairs) {
		try {
			JSONObject data = new JSONObject();
			// Even indexes are keys and the item after each is its value; keys must be strings.
			for (int i = 0; i < pairs.length; i += 2)
				data.put((String) pairs[i], pairs[i + 1]);
			broadcastMessage(data.toString().getBytes("utf-8"));
		} catch (Exception e) {
			// Any JSON, encoding or sending error goes to handleException.
			handleException(e);
		}
	}

	/**
	 * The opponent's messages, through MSGListen before the chat screen sees them.
	 */
	public void onRealTimeMessageReceived(RealTimeMessage rtm) {
		try {
			// Each message is one JSON object; its action field, or else its status, picks the
			// case.
			JSONObject jsonObject = new JSONObject(new String(rtm.getMessageData()));
			String action = jsonObject.optString("action");
			if (action.equalsIgnoreCase("MOVE")) {
				// The opponent only moves on their turn, so the stone's value comes from __turn,
				// and the stone is added as old, never as pending.
				Tile tile = addTile(__turn == 0 ? 'X' : 'O', jsonObject.getInt("row"), jsonObject.getInt("col"), true);
				mSettings.playGameSound(Constants.__MOVE_LIVE_SND);
				mSettings.doVibrate();
				int result = playStone(tile);
				if (result != -2)
					gameOver(result);
			} else if (action.equalsIgnoreCase("MESSAGE")) {
				// The chat message is stored on the live info for the chat screen.
				__gameInfoLive.__liveMessages.add(new LiveMessageInfo("", getChatTimeFormat(), false, jsonObject.optString("message")));
				mSettings.playGameSound(Constants.__CHAT_LIVE_SND);
			} else if (jsonObject.optString("status").equalsIgnoreCase("F")) {
				// The opponent resigned or left.
				if (mGameoverDialog == null)
					gameOver(__myIdx);
			} else if (jsonObject.optString("status").equalsIgnoreCase("RD")) {
				// The opponent declined this player's rematch offer.
				if (mGameoverDialog != null)
					mGameoverDialog.updateRematchDeclined();
			}
		} catch (Exception e) {
			handleException(e);
		}
	}

	/**
	 * Double tap: zoom 2 keeps the tapped point under the finger, zoom 1 shows the whole board.
	 */
	private void zoomBoard(float x, float y) {
		// 3 minus the level toggles between 1 and 2.
		__currentZoomLevel = 3 - __currentZoomLevel;
		if (__currentZoomLevel == 2) {
			// On zoom in, the offsets are the tap's fraction across the board clamped to 0..1,
			// e.g. a tap at x 75 on a 300 px board gives 0.25.
			__offsetX = Math.max(0, Math.min(1, x / rltboard.getWidth()));
			__offsetY = Math.max(0, Math.min(1, y / rltboard.getHeight()));
		}
		for (int row = 0; row < GameConstants.ROW; row++) {
			for (int col = 0; col < GameConstants.COL; col++) {
				BoardBlock b = __uiModel.__boardBlockRect[row][col];
				// Each cell switches between its normal and double rect, and placed stones rescale
				// to match.
				__uiModel.__boardTileRect[row][col] = __currentZoomLevel == 2 ? new Rect(b.zleft, b.ztop, b.zright, b.zbottom)
						: new Rect(b.nleft, b.ntop, b.nright, b.nbottom);
				if (__uiModel.__tilesOnBoard[row][col] != null)
					__uiModel.__tilesOnBoard[row][col].zoomBoardTiles();
			}
		}
		updateBoardBg();
		// The scroll tip shows only the first time the board zooms in.
		if (__currentZoomLevel == 2 && mSettings.getFirstScrollTooltipInfo()) {
			mSettings.saveFirstScrollTooltipInfo();
			new ScrollToolTip(this).showScrollTip(absgboard);
		}
	}

	private void scrollBoard(float distanceX, float distanceY) {
		if (__currentZoomLevel == 2) {
			float oldX = __offsetX, oldY = __offsetY;
			// Scroll distances become fractions of the board size and are clamped, so the view
			// cannot move past the edges of the doubled board.
			__offsetX = Math.max(0, Math.min(1, __offsetX + distanceX / rltboard.getWidth()));
			__offsetY = Math.max(0, Math.min(1, __offsetY + distanceY / rltboard.getHeight()));
			// Each stone moves by the change in offset times half the board size, e.g. a 300 px
			// board with the offset going from 0.5 to 0.6 gives -15 px.
			for (int row = 0; row < GameConstants.ROW; row++) {
				for (int col = 0; col < GameConstants.COL; col++) {
					if (__uiModel.__tilesOnBoard[row][col] != null)
						__uiModel.__tilesOnBoard[row][col].scrollTile((int) ((oldX - __offsetX) * rltboard.getWidth() / 2), (int) ((oldY - __offsetY) * rltboard.getHeight() / 2));
				}
			}
			updateBoardBg();
		}
	}

	/**
	 * Stretches the board picture to the zoom and moves it by the offsets, as Tile places stones.
	 */
	private void updateBoardBg() {
		// w and h are the extra size the zoom adds; both are 0 at zoom 1, so all margins are 0.
		int w = rltboard.getWidth() * (__currentZoomLevel - 1), h = rltboard.getHeight() * (__currentZoomLevel - 1);
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) __boardBg.getLayoutParams();
		// Negative margins make the picture w wider and shift it by the offset: on a 300 px board
		// at zoom 2 with offset 0.25, the left margin is -75 and the right -225, giving a 600 px
		// picture that starts 75 px left of the board.
		p.setMargins(-(int) (w * __offsetX), -(int) (h * __offsetY), -(int) (w * (1 - __offsetX)), -(int) (h * (1 - __offsetY)));
		__boardBg.setLayoutParams(p);
	}

	private void changeTheme() {
		// Themes cycle 1, 2, 3, 1, and each stone reloads its image for the new theme.
		mSettings.saveTheme(mSettings.getTheme() % 3 + 1);
		__boardBg.setBackgroundResource(BOARD_THEMES[mSettings.getTheme() - 1]);
		for (int row = 0; row < GameConstants.ROW; row++) {
			for (int col = 0; col < GameConstants.COL; col++) {
				if (__uiModel.__tilesOnBoard[row][col] != null)
					__uiModel.__tilesOnBoard[row][col].refreshImageCache();
			}
		}
	}

	private void showOptions() {
		if (isLive) {
			MoreDilaogLive more = new MoreDilaogLive(this);
			more.setListener(new MoreDilaogLive.OnActionListener() {
				public void onDismiss() {
				}

				public void onResignGame() {
					showResignDialog();
				}

				public void onStats() {
					startActivity(new Intent(GameBoardActivity.this, StatisticsActivityLive.class));
				}
			});
			more.show();
		} else {
			MoreDialogSolitaire more = new MoreDialogSolitaire(this);
			more.setListener(new MoreDialogSolitaire.OnActionListener() {
				public void onDismiss() {
				}

				public void onResignGame() {
					// In practise, resigning makes the player who is not to move the winner.
					gameOver(1 - __turn);
				}
			});
			more.show();
		}
	}

	private void showResignDialog() {
		ResignGameDialogLive resign = new ResignGameDialogLive(this);
		resign.setListener(new ResignGameDialogLive.OnActionListener() {
			public void onSuccess() {
				// The opponent is told first, then this side ends the game with the opponent's
				// slot as winner.
				sendLive("status", "F");
				gameOver(1 - __myIdx);
			}

			public void onDismiss() {
			}
		});
		resign.show();
	}

	@Override
	public void onClick(View v) {
		mSettings.playGameSound(Constants.__BTN_SND);
		switch (v.getId()) {
		case R.id.confirmMoveBtn:
			confirmMove();
			break;
		case R.id.cancelMoveBtn:
			recallNewTile();
			break;
		case R.id.undoBtn:
			undoMove();
			break;
		case R.id.themeBtn:
			changeTheme();
			break;
		case R.id.optionGameBtn:
			showOptions();
			break;
		case R.id.chatBtn:
			startActivity(new Intent(this, ChatActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public void handleKeys(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isLive) {
				// Back in a live game asks whether to resign instead of leaving.
				showResignDialog();
			} else {
				// Back in practise saves the game, so the next practise board resumes it.
				mSettings.set__quickPlayGameData(__gameInfo.saveData());
				mSettings.saveQuickPlayGameData();
				goPreviousScreen();
			}
		}
	}

	/**
	 * Closes the board; MenuActivity gets its 20005 result.
	 */
	public void goPreviousScreen() {
		finish();
		overridePendingTransition(R.anim.slideinfromleft, R.anim.slideouttoright);
	}

	@Override
	public void blockAd() {
		// Removes the ad strip and updates the game over dialog's remove ads view when it is
		// showing.
		if (mGenerateAds != null) {
			mGenerateAds.removeAds();
			mGenerateAds = null;
		}
		if (mGameoverDialog != null)
			mGameoverDialog.updateRemoveAdsView();
	}

	@Override
	public void cleanup() {
		// Unhooks the listener, so later room messages do not reach a closed board.
		if (isLive && app.getMSGListen() != null)
			app.getMSGListen().setGameBoardMsgListen(null);
	}

	public int get__currentZoomLevel() {
		return __currentZoomLevel;
	}

	public float get__offsetX() {
		return __offsetX;
	}

	public float get__offsetY() {
		return __offsetY;
	}

	public void viewLayerInvalidate() {
		absgboard.invalidate();
	}
}
