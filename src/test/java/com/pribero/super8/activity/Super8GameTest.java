package com.pribero.super8.activity;

import static com.tencent.movieticket.AppStart.runUntil;
import static com.tencent.movieticket.AppStart.textsOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pribero.super8.api.HomeDataLoader;
import com.pribero.super8.net.response.bean.FightInfoEntity;
import com.pribero.super8.net.response.bean.QuestionContent;
import com.pribero.super8.utils.MyAudioManager;
import com.tencent.movieticket.AppStart;
import com.tencent.movieticket.R;
import com.tencent.movieticket.url.UrlHandler;
import com.tencent.movieticket.utils.UIConfigManager;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.TimeZone;

import localserver.LocalServer;

/**
 * The quiz game: from the mine tab or its app link through a round of five questions to the result,
 * and the rules a round rests on (answer times, strength, gold, the feedback form, the QR code's share).
 */
@RunWith(RobolectricTestRunner.class)
public class Super8GameTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    private static final int[] ANSWER_BUTTONS = {R.id.answer_btn, R.id.answer_btn2, R.id.answer_btn3, R.id.answer_btn4};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The game's endless view animations (rotating avatar, radar) would run frames forever in one idle.
        ShadowChoreographer.setPaused(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private static Activity next(Class<?> screen, int seconds) throws Exception {
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(seconds));
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return AppStart.open(intent, 0);
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static boolean toasted(String text) throws InterruptedException {
        return runUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()), Duration.ofSeconds(5));
    }

    /**
     * The welcome screen: on the app's first game its start button once the time is synced, else (the game's
     * preferences outlive a test) it goes home by itself. Home's first-visit dialog is dismissed.
     */
    private static Activity welcomeToHome() throws Exception {
        Activity welcome = next(MainActivitySuper8.class, 2);
        View start = welcome.findViewById(R.id.btn_start_game);
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(runUntil(() -> start.isShown() || shadowOf(app).peekNextStartedActivity() != null, Duration.ofSeconds(8)));
        if (start.isShown()) {
            start.performClick();
        }
        Activity home = next(HomePageActivitySuper8.class, 1);
        assertTrue(runUntil(() -> !text(home, R.id.tv_power_value).isEmpty(),
                Duration.ofSeconds(5)));
        if (ShadowDialog.getLatestDialog() != null) {
            ShadowDialog.getLatestDialog().dismiss();
        }
        return home;
    }

    private Activity gameHome(String phone) throws Exception {
        AppStart.logIn(phone, "pass2017");
        UrlHandler.handleUrl(app, "wxmovie://game/super8");
        return welcomeToHome();
    }

    /** Home's start button, the first (free) set, the opponent search and the clips' download: the round's screen. */
    private static Activity startRound(Activity home) throws Exception {
        home.findViewById(R.id.btn_start_game).performClick();
        Activity select = next(SelectQuestionActivitySuper8.class, 1);
        ListView sets = select.findViewById(R.id.list_questions);
        assertTrue(runUntil(() -> sets.getCount() > 0, Duration.ofSeconds(5)));
        sets.getAdapter().getView(0, null, sets).findViewById(R.id.btn_confirm).performClick();
        next(SearchOpponentActivitySuper8.class, 2);
        next(GameLoadingActivitySuper8.class, 10);
        return playing();
    }

    /** The round's screen, opened without idling: the answer times are counted from the moment a question shows. */
    private static Activity playing() throws Exception {
        Intent intent = AppStart.runUntilNextScreen(Duration.ofSeconds(10));
        assertEquals(GamingActivitySuper8.class.getName(), intent == null ? null : intent.getComponent().getClassName());
        return Robolectric.buildActivity(GamingActivitySuper8.class, intent).setup().get();
    }

    /** Waits for question q to show and its countdown to start; returns the slot of its right answer. */
    private int awaitQuestion(Activity game, int q) throws InterruptedException {
        QuestionContent question = MyAudioManager.getInstance().getFightInfo(app).getQuestions().get(q);
        TextView title = game.findViewById(R.id.tv_question_title);
        // 10 ms steps: the answer's timer ticks every 100 ms from the moment the question shows, so the
        // idling that follows must start within one tick of it.
        assertTrue(runUntil(() -> game.findViewById(R.id.playing_answer).isShown()
                && question.getContent().equals(title.getText().toString()), Duration.ofSeconds(10), Duration.ofMillis(10)));
        int right = 0;
        while (question.getChoices().get(right).getAid() != question.getAnswer()) {
            right++;
        }
        return right;
    }

    /** The answer in the slot tapped as a player does: scrolled into view, then touched. */
    private static void answer(Activity game, int slot) {
        AppStart.press(game, game.findViewById(ANSWER_BUTTONS[slot]));
    }

    private static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The player's score on the round's screen once its count-up has run. */
    private static void assertScore(Activity game, String score) throws InterruptedException {
        TextView shown = game.findViewById(R.id.avatar_me).findViewById(R.id.tv_score);
        runUntil(() -> shown.getText().toString().equals(score), Duration.ofSeconds(2));
        assertEquals(score, shown.getText().toString());
    }

    @Test
    public void mineTabStartsTheGameAndARoundEndsWithTheScoreOfItsAnswerTimes() throws Exception {
        AppStart.logIn("13800000003", "pass2017");
        UrlHandler.handleUrl(app, "wxmovie://my");
        Activity main = next(com.tencent.movieticket.main.activity.WYMainActivity.class, 1);
        main.findViewById(R.id.super8_setting).performClick();
        Activity home = welcomeToHome();
        assertEquals("Weekend Viewer 50 100", text(home, R.id.tv_nickname) + " " + text(home, R.id.tv_power_value)
                + " " + text(home, R.id.tv_coin_value));

        Activity game = startRound(home);
        FightInfoEntity.PlayerInfo opponent = MyAudioManager.getInstance().getFightInfo(app).getPlayer2();
        String name = opponent.getProfile().getName();
        for (int q = 0; q < 5; q++) {
            int right = awaitQuestion(game, q);
            idle(1500);
            answer(game, right);
        }
        // Each right answer at 1.5 s scores 500 + 7 * (80 - 15) = 955.
        Activity over = next(GameOverActivitySuper8.class, 10);
        View me = over.findViewById(R.id.avatar_left);
        runUntil(() -> textsOf(me).equals("Weekend Viewer | 4775"), Duration.ofSeconds(5));
        assertEquals("Weekend Viewer | 4775", textsOf(me));
        // A fresh attack hides the opponent's score and the rewards until the opponent has played.
        assertEquals(name + " | ?", textsOf(over.findViewById(R.id.avatar_right)));
        assertEquals("\u2014", text(over, R.id.tv_coin_value));

        over.findViewById(R.id.btn_home).performClick();
        Activity back = next(HomePageActivitySuper8.class, 1);
        ListView rounds = back.findViewById(R.id.list_game);
        assertTrue(runUntil(() -> rounds.getCount() > 0, Duration.ofSeconds(5)));
        rounds.getAdapter().getView(0, null, rounds).findViewById(R.id.btn_game_review).performClick();
        Activity review = next(GameOverActivitySuper8.class, 1);
        assertTrue(runUntil(() -> textsOf(review.findViewById(R.id.avatar_right)).equals(name + " | " + opponent.getScore()),
                Duration.ofSeconds(5)));
        assertEquals("Weekend Viewer | 4775", textsOf(review.findViewById(R.id.avatar_left)));
        assertEquals("+30", text(review, R.id.tv_coin_value));
    }

    /**
     * A right answer scores 500 + 7 * (80 - tenths of a second taken), with the speed icon of its time (up to 2 s,
     * 4 s, more); a wrong answer and a question left to its 8 s timeout score nothing.
     */
    @Test
    public void answerTimesGiveTheSpeedBonusWhileWrongAnswersAndTimeoutsScoreNothing() throws Exception {
        Activity game = startRound(gameHome("13800000002"));
        int right = awaitQuestion(game, 0);
        idle(1500);
        game.findViewById(ANSWER_BUTTONS[right]).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.playing_speed_icon_perfect).getVisibility());
        assertScore(game, "955");

        right = awaitQuestion(game, 1);
        idle(3000);
        game.findViewById(ANSWER_BUTTONS[right]).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.playing_speed_icon_great).getVisibility());
        assertScore(game, "1805");

        right = awaitQuestion(game, 2);
        idle(1000);
        game.findViewById(ANSWER_BUTTONS[(right + 1) % 4]).performClick();
        idle(1500);
        assertScore(game, "1805");

        awaitQuestion(game, 3);
        idle(8500);
        assertScore(game, "1805");

        right = awaitQuestion(game, 4);
        idle(5000);
        game.findViewById(ANSWER_BUTTONS[right]).performClick();
        assertEquals(View.VISIBLE, game.findViewById(R.id.playing_speed_icon_good).getVisibility());
        assertScore(game, "2515");

        Activity over = next(GameOverActivitySuper8.class, 10);
        runUntil(() -> textsOf(over.findViewById(R.id.avatar_left)).equals("Film Critic | 2515"), Duration.ofSeconds(5));
        assertEquals("Film Critic | 2515", textsOf(over.findViewById(R.id.avatar_left)));
    }

    /**
     * A set dearer than the gold held is refused with the game's "not enough gold"; a round needs 10 strength:
     * home refuses it with its own message, and a round that the server refuses for strength spent elsewhere
     * shows "not enough strength" and goes home.
     */
    @Test
    public void setsCostGoldAndRoundsCostStrength() throws Exception {
        Activity home = gameHome("13800000004");
        assertEquals("Night Owl 50 100", text(home, R.id.tv_nickname) + " " + text(home, R.id.tv_power_value)
                + " " + text(home, R.id.tv_coin_value));
        home.findViewById(R.id.tv_exchange_btn).performClick();
        Activity exchange = next(ExchangeSetsActivitySuper8.class, 1);
        ListView sets = exchange.findViewById(R.id.list_sets);
        assertTrue(runUntil(() -> sets.getCount() > 0, Duration.ofSeconds(5)));
        View animation = sets.getAdapter().getView(0, null, sets);
        assertEquals("Animation", text(animation, R.id.tv_sets_title));
        assertEquals("200", text(animation, R.id.tv_cost_value));
        animation.findViewById(R.id.btn_exchange).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_exit_sure).performClick();
        assertTrue(toasted("金币不足！"));
        assertEquals("100", text(exchange, R.id.tv_coin_value));

        // The same player plays five rounds elsewhere: the home screen still shows the strength it loaded.
        int[] started = {0};
        for (int i = 0; i < 5; i++) {
            new HomeDataLoader().startPlay(1).subscribe(fight -> started[0]++, error -> started[0] += 100);
        }
        assertTrue(runUntil(() -> started[0] == 5, Duration.ofSeconds(5)));
        home.findViewById(R.id.btn_start_game).performClick();
        Activity select = next(SelectQuestionActivitySuper8.class, 1);
        ListView list = select.findViewById(R.id.list_questions);
        assertTrue(runUntil(() -> list.getCount() > 0, Duration.ofSeconds(5)));
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_confirm).performClick();
        next(SearchOpponentActivitySuper8.class, 2);
        Activity refused = next(HomePageActivitySuper8.class, 10);
        assertEquals("体力不足！", ShadowToast.getTextOfLatestToast());
        TextView power = refused.findViewById(R.id.tv_power_value);
        assertTrue(runUntil(() -> power.getText().toString().equals("0"), Duration.ofSeconds(5)));
        refused.findViewById(R.id.btn_start_game).performClick();
        assertEquals(refused.getString(R.string.super8_power_insufficient), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** The strength count-down shows the time to the next point (at most 2 minutes) in a time zone of half hours too. */
    @Test
    public void theStrengthCountdownShowsTheTimeLeftInAHalfHourTimeZone() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        try {
            gameHome("13800000002");
            boolean[] played = {false};
            new HomeDataLoader().startPlay(1).subscribe(fight -> played[0] = true, error -> played[0] = true);
            assertTrue(runUntil(() -> played[0], Duration.ofSeconds(5)));
            UrlHandler.handleUrl(app, "wxmovie://game/super8");
            TextView countdown = welcomeToHome().findViewById(R.id.tv_power_countdown);
            assertTrue(runUntil(() -> countdown.getText().toString().matches("\\d\\d:\\d\\d"), Duration.ofSeconds(5)));
            String[] left = countdown.getText().toString().split(":");
            assertTrue(countdown.getText().toString(), Integer.parseInt(left[0]) * 60 + Integer.parseInt(left[1]) <= 120);
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    /** Home's QR code screen shares the player's card: its WeChat button reaches the WeChat share (not installed here). */
    @Test
    public void theQrCodeScreenSharesToWeChat() throws Exception {
        Activity home = gameHome("13800000002");
        home.findViewById(R.id.btn_qrcode_enter).performClick();
        Activity qr = next(QRCodeActivity.class, 1);
        AppStart.touch(qr, qr.findViewById(R.id.btn_share01_weixin), new int[]{5}, 5);
        assertEquals(qr.getString(R.string.share_install_app_tip, qr.getString(R.string.share_app_name_weixin)),
                ShadowToast.getTextOfLatestToast());
    }

    /** The feedback form needs a text, refuses a phone number that is none, and closes once sent. */
    @Test
    public void feedbackNeedsContentAndAValidPhone() throws Exception {
        Activity home = gameHome("13800000004");
        home.findViewById(R.id.btn_menu).performClick();
        Activity menu = next(MenuSettingsActivitySuper8.class, 1);
        menu.findViewById(R.id.layout_feedback).performClick();
        Activity feedback = next(FeedbackActivitySuper8.class, 1);
        feedback.findViewById(R.id.btn_submit).performClick();
        assertEquals(feedback.getString(R.string.super8_feedback_content_cannot_empty), ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("More questions about animation, please");
        ((EditText) feedback.findViewById(R.id.et_feedback_tel)).setText("123");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(toasted("无效的手机号码！"));
        assertTrue(!feedback.isFinishing());

        ((EditText) feedback.findViewById(R.id.et_feedback_tel)).setText("13800000004");
        feedback.findViewById(R.id.btn_submit).performClick();
        assertTrue(toasted(feedback.getString(R.string.super8_submit_success)));
        assertTrue(feedback.isFinishing());
    }

    /**
     * A friend-fight link (the QR code's, opened from outside an activity) challenges that player: no such player
     * is refused with the game's message; a friend's fight is played with the chosen set.
     */
    @Test
    public void friendFightLinkChallengesThatPlayerOnly() throws Exception {
        AppStart.logIn("13800000002", "pass2017");
        UrlHandler.handleUrl(app, "wxmovie://game/super8?action=assign&uid=9999");
        next(Super8FriendFightKLoadActivity.class, 1);
        next(HomePageActivitySuper8.class, 5);
        assertEquals("匹配不到对手！", ShadowToast.getTextOfLatestToast());

        UrlHandler.handleUrl(app, "wxmovie://game/super8?action=assign&uid=9004");
        next(Super8FriendFightKLoadActivity.class, 1);
        Activity select = next(SelectQuestionActivitySuper8.class, 5);
        ListView sets = select.findViewById(R.id.list_questions);
        assertTrue(runUntil(() -> sets.getCount() > 0, Duration.ofSeconds(5)));
        sets.getAdapter().getView(0, null, sets).findViewById(R.id.btn_confirm).performClick();
        next(GameLoadingActivitySuper8.class, 5);
        Activity game = playing();
        assertEquals("Night Owl", ((TextView) game.findViewById(R.id.avatar_opponent).findViewById(R.id.tv_name))
                .getText().toString());
    }

    /**
     * The game plays as the account logged in now: after a change of account, a friend-fight link to the new
     * account is one's own, which the game refuses with its message.
     */
    @Test
    public void afterAChangeOfAccountTheGamePlaysAsTheNewOne() throws Exception {
        assertEquals("Film Critic", text(gameHome("13800000002"), R.id.tv_nickname));
        com.pribero.sdk.login.LoginManager.getInstance().logout();
        AppStart.logIn("13800000001", "abc123");
        UrlHandler.handleUrl(app, "wxmovie://game/super8?action=assign&uid=9001");
        next(Super8FriendFightKLoadActivity.class, 1);
        next(HomePageActivitySuper8.class, 5);
        assertEquals("您不能挑战自己", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The game's push switch is the app's: with the app's push off, home's menu shows its red point, and turning the
     * game's push switch on turns the app's push on again.
     */
    @Test
    public void theAppsPushSwitchIsTheGamesToo() throws Exception {
        UIConfigManager.getInstance().setPushEnabled(false);
        Activity home = gameHome("13800000002");
        assertEquals(View.VISIBLE, home.findViewById(R.id.iv_menu_red_point).getVisibility());
        home.findViewById(R.id.btn_menu).performClick();
        Activity menu = next(MenuSettingsActivitySuper8.class, 1);
        CheckBox push = menu.findViewById(R.id.checkbox_push_switch);
        assertFalse(push.isChecked());
        push.performClick();
        assertTrue(UIConfigManager.getInstance().isPushEnabled());
    }

    /** A game link names the question set by its pid, wherever the pid stands among the link's parameters. */
    @Test
    public void aGameLinkSearchesAnOpponentForItsPid() throws Exception {
        AppStart.logIn("13800000002", "pass2017");
        UrlHandler.handleUrl(app, "wxmovie://game/super8?pid=3&from=push");
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(SearchOpponentActivitySuper8.class.getName(), search.getComponent().getClassName());
        assertEquals(3, search.getIntExtra("pid", -1));
    }
}
