/*
 * Drives MainActivity under Robolectric through each user job: recording, listing, playing,
 * renaming, deleting, clearing, exiting, the drawer, the shipped pages, store, feedback, share and
 * debug settings. Helpers start activities with the debuggable flag chosen, click views and then
 * idle the main looper, pick popup items and press dialog buttons, while rows are stored straight
 * through HistoryBeanSqlUtil, whose posted event reloads the list. State that outlives a test is
 * reset in tearDown: the database singleton, the random source, the ad flag and any recording
 * thread. The nested Launch class opens the launcher activity and prints every text on screen.
 */
package com.cyvidor.xycspeaker;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.view.*;
import android.webkit.WebView;
import android.widget.*;

import com.cyvidor.xycspeaker.AD.ADSDK;
import com.cyvidor.xycspeaker.Activity.MainActivity;
import com.cyvidor.xycspeaker.Bean.SQL.*;
import com.cyvidor.xycspeaker.Record.YYRecordSDK;
import com.cyvidor.xycspeaker.Util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.concurrent.*;

/** The app's jobs, each run from the launched MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Made through MyApp's context when the test instance is built; tearDown clears the cached
     * instance so a later test gets a helper for its own application.
     */
    private final HistoryBeanSqlUtil db = HistoryBeanSqlUtil.getInstance();

    @Before
    public void setUp() {
        // Granted up front so recording clicks pass the permission check unless a test denies it.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Gives every data source empty media info; without a provider ShadowMediaPlayer has no
        // info for these file paths, and the playback dialogs would follow a failed prepare.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() {
        // Ends any recording thread a test left running; with none it returns at once.
        YYRecordSDK.getInstance().stopRecord();
        ADSDK.mIsGDT = false;
        setStaticField(HistoryBeanSqlUtil.class, "sInstance", null);
        // Replaces the random source that a test may have stubbed.
        setStaticField(RandomUtil.class, "sRandom", new Random());
    }

    /** Starts the activity that the intent, or else the launcher, names, in a debug or release build. */
    static Activity start(Intent intent, boolean debug) {
        Application app = RuntimeEnvironment.getApplication();
        intent = intent != null ? intent : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ApplicationInfo info = app.getApplicationInfo();
        // Sets or clears the flag DebugUtil reads, so the activity takes the debug or release
        // path.
        info.flags = debug ? info.flags | ApplicationInfo.FLAG_DEBUGGABLE : info.flags & ~ApplicationInfo.FLAG_DEBUGGABLE;
        Class<? extends Activity> cls = ReflectionHelpers.loadClass(app.getClassLoader(), intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start and resume until it is visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static MainActivity start(boolean debug) {
        return (MainActivity) start(null, debug);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs the tasks the click posted to the paused main looper before anything is asserted.
        idleMainLooper();
    }

    private static void select(int index) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Calls the menu's listener directly with the item at index, as a tap on that item would.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
        idleMainLooper();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().getButton(button).performClick();
        idleMainLooper();
    }

    private static View row(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.id_listview);
        // Builds a fresh row view from the adapter's current data rather than reading the grid's
        // children.
        return grid.getAdapter().getView(position, null, grid);
    }

    private static CharSequence text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText();
    }

    private static View child(Activity activity, int id, int index) {
        return ((ViewGroup) activity.findViewById(id)).getChildAt(index);
    }

    private HistoryBean store(String name) {
        // A null id lets SQLite assign one; add posts the bean, so an open activity reloads.
        HistoryBean bean = new HistoryBean(null, name, name, name, 0, "2026-12-16 10:00:00", 0);
        db.add(bean);
        return bean;
    }

    private static boolean emptyShows(MainActivity activity) {
        return activity.findViewById(R.id.id_empty_layout).getVisibility() == View.VISIBLE
                && ((GridView) activity.findViewById(R.id.id_listview)).getCount() == 0;
    }

    private static boolean killed() {
        // ShadowProcess remembers a kill of this pid for the rest of the test.
        return ShadowProcess.wasKilled(android.os.Process.myPid());
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void networkDown() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    @Test
    public void startShowsEmptyLayoutOrRowsNewestFirst() {
        MainActivity activity = start(true);
        // One start on an empty table shows the empty layout and clears the first-launch flag.
        assertTrue(emptyShows(activity) && !DataUtil.getFirstData(app));
        assertEquals("当前版本1.0", ((TextView) child(activity, R.id.id_bt_update, 1)).getText());
        store("a.wav");
        store("b.wav");
        // searchAll returns oldest first, so the newest-first row comes from the activity side; a
        // new start reads both rows.
        View row = row(start(true), 0);
        assertEquals("b.wav 2026-12-16 10:00:00", text(row, R.id.id_name) + " " + text(row, R.id.id_detail));
    }

    @Test
    public void releaseBuildFailsSignatureAndExitsDebugBuildDoesNot() {
        MainActivity debug = start(true);
        assertFalse(debug.isFinishing() || killed());
        MainActivity release = start(false);
        // Starting a release build finishes both open activities and kills the process, as
        // MyApp.exit does to every registered activity.
        assertTrue(debug.isFinishing() && release.isFinishing() && killed());
    }

    @Test
    public void recordStoresValidWavListsAndPlaysIt() throws Exception {
        final CountDownLatch read = new CountDownLatch(1);
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean isBlocking) {
                // After the first read every read returns 0, which writes nothing, so the file
                // holds exactly the two bytes 1 and 2.
                if (read.getCount() == 0) {
                    return 0;
                }
                data[offset] = 1;
                data[offset + 1] = 2;
                read.countDown();
                return 2;
            }
        });
        MainActivity activity = start(true);
        click(activity, R.id.bt_start);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Waits until the recording thread has read those bytes before stopping; otherwise the
        // data part could be empty.
        assertTrue(read.await(5, TimeUnit.SECONDS));
        dialog.findViewById(R.id.tv_sure).performClick();
        idleMainLooper();

        HistoryBean bean = db.searchAll().get(0);
        File file = new File(app.getFilesDir(), bean.getName());
        // Checks the path under the files directory and that the stored time has today's date
        // part, its first ten characters.
        assertEquals(file.getPath() + TimeUtils.getCurrentTime().substring(0, 10), bean.getPath() + bean.getTime().substring(0, 10));
        // The expected file is stopRecord's header for dataSize 2, followed by the samples 1 and
        // 2; ISO-8859-1 maps each byte to one char.
        assertEquals("RIFF&\0\0\0WAVEfmt \20\0\0\0\1\0\1\0\u0080>\0\0\0}\0\0\2\0\20\0data\2\0\0\0\1\2",
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        assertEquals(bean.getName(), text(row(activity, 0), R.id.id_name));
        // The newest dialog is the playback one, titled with the file name.
        assertEquals(bean.getName(), shadowOf(dialog()).getTitle());

        click(activity, R.id.bt_start);
        // Backing out of a second recording stores nothing.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_back).performClick();
        assertEquals(1, db.searchAll().size());
    }

    @Test
    public void recordIsRefusedWithoutPermissionOrNetwork() {
        MainActivity activity = start(true);
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        click(activity, R.id.bt_start);
        // With the permission denied, the click asks for it instead of recording.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        networkDown();
        click(activity, R.id.bt_start);
        assertEquals("请先打开网络", ShadowToast.getTextOfLatestToast());
        // Neither refused click opened a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void recordStartsAfterTheAdOnDrawTwoOrDirectlyWithGdt() {
        MainActivity activity = start(true);
        // nextInt always returns 1, so RandomUtil.getRandomNum yields min + 1.
        setStaticField(RandomUtil.class, "sRandom", new Random() {
            @Override
            public int nextInt(int bound) {
                return 1;
            }
        });
        click(activity, R.id.bt_start);
        // That draw shows a dialog holding vw2.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.vw2));
        ADSDK.mIsGDT = true;
        click(activity, R.id.bt_start);
        // With mIsGDT set, the second click adds exactly one more dialog.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void tappingRowPlaysIt() {
        store("a.wav");
        row(start(true), 0).performClick();
        assertEquals("a.wav", shadowOf(dialog()).getTitle());
    }

    @Test
    public void renameKeepsIdAndRefusesEmptyName() {
        HistoryBean bean = store("a.wav");
        View row = row(start(true), 0);
        row.findViewById(R.id.id_more).performClick();
        // Item 0 of the row's popup renames.
        select(0);
        EditText edit = (EditText) shadowOf(dialog()).getView();
        edit.setText("");
        press(BUTTON_POSITIVE);
        // The hint doubles as the warning, and the dialog stays open for the second try.
        assertEquals("请输入新的名称", ShadowToast.getTextOfLatestToast());
        edit.setText("new");
        press(BUTTON_POSITIVE);
        HistoryBean stored = db.searchAll().get(0);
        // The row view made before renaming shows the new name, and the stored row keeps its id
        // because add replaced it in place.
        assertEquals("new new " + bean.getHistoryID(), text(row, R.id.id_name) + " " + stored.getName() + " " + stored.getHistoryID());
    }

    private static void delete(MainActivity activity, int button) {
        row(activity, 0).findViewById(R.id.id_more).performClick();
        // Item 1 deletes; then the confirm dialog is answered.
        select(1);
        press(button);
    }

    @Test
    public void deleteOnConfirmOnlyThenEmptyLayout() {
        store("a.wav");
        store("b.wav");
        MainActivity activity = start(true);
        delete(activity, BUTTON_NEGATIVE);
        assertEquals(2, db.searchAll().size());
        delete(activity, BUTTON_POSITIVE);
        // Rows show newest first, so the first confirmed delete removed b.wav.
        assertEquals("a.wav a.wav", db.searchAll().get(0).getName() + " " + text(row(activity, 0), R.id.id_name));
        delete(activity, BUTTON_POSITIVE);
        assertTrue(db.searchAll().isEmpty() && emptyShows(activity));
    }

    @Test
    public void clearAllWarnsWhenEmptyElseEmptiesTable() {
        MainActivity activity = start(true);
        click(activity, R.id.top_setting);
        // Item 0 of the top popup clears all; on an empty table it only warns.
        select(0);
        assertEquals("请先添加内容", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        store("a.wav");
        click(activity, R.id.top_setting);
        select(0);
        press(BUTTON_POSITIVE);
        // delAll posts an empty bean, which reloads the list into its empty layout.
        assertTrue(db.searchAll().isEmpty() && emptyShows(activity));
    }

    @Test
    public void storedRowReloadsListByEvent() {
        MainActivity activity = start(true);
        store("a.wav");
        // No new start: the posted bean alone refreshed the grid.
        assertEquals("a.wav", text(row(activity, 0), R.id.id_name));
        assertFalse(emptyShows(activity));
    }

    @Test
    public void exitFromPopupOrDrawerFinishesAndKills() {
        MainActivity activity = start(true);
        click(activity, R.id.top_setting);
        select(1);
        // Item 1 of the top popup exits.
        assertTrue(activity.isFinishing() && killed());
        activity = start(true);
        click(activity, R.id.id_bt_exit);
        // The kill is already recorded, so only finishing is checked here.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topLeftOpensDrawer() {
        MainActivity activity = start(true);
        click(activity, R.id.top_left);
        DrawerLayout drawer = activity.findViewById(R.id.id_drawlayout);
        // Lets the drawer's settle animation run for its time.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        drawer.computeScroll(); // as the next frame's draw does, ending the slide
        idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));
    }

    @Test
    public void agreementAndPrivacyOpenShippedPages() throws Exception {
        MainActivity activity = start(true);
        String[] pages = {"《服务协议》server.html", "《隐私政策》private.html"};
        for (int i = 0; i < 2; i++) {
            click(activity, i == 0 ? R.id.id_server : R.id.id_private);
            Activity web = start(next(), true);
            WebView view = web.findViewById(R.id.webView);
            // Title text plus the loaded URL without its host prefix must equal the page entry.
            assertEquals(pages[i], ((TextView) child(web, R.id.id_title_bar, 1)).getText() + shadowOf(view).getLastLoadedUrl().replace(ADSDK.HOST + "/", ""));
            // substring(6) drops the six-character title, leaving the asset name; open throws if
            // that page is not shipped.
            app.getAssets().open(pages[i].substring(6)).close();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            // The loading dialog stays until the page reports finished.
            shadowOf(view).getWebViewClient().onPageFinished(view, null);
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            // Child 0 of the title bar is its back item.
            child(web, R.id.id_title_bar, 0).performClick();
            assertTrue(web.isFinishing());
        }
    }

    @Test
    public void updateOpensStoreOrDoesNothing() {
        MainActivity activity = start(true);
        click(activity, R.id.id_bt_update);
        assertEquals("market://details?id=com.cyvidor.xycspeaker", next().getDataString());
        // From here an intent with no matching activity fails to start, and the app must handle
        // that without starting anything.
        shadowOf(app).checkActivities(true);
        click(activity, R.id.id_bt_update);
        assertNull(next());
    }

    @Test
    public void feedbackMailHoldsDeviceFactsOrWarns() {
        // Fixes ANDROID_ID so PhoneUtil.getIMEI returns a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "id42");
        MainActivity activity = start(true);
        click(activity, R.id.id_bt_quetion);
        Intent mail = next();
        // The subject ends with the version name, which is 1.0 here.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("1.0"));
        for (String fact : new String[]{Build.BRAND, Build.MODEL, Build.VERSION.RELEASE, "id42"}) {
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(fact));
        }
        shadowOf(app).checkActivities(true);
        click(activity, R.id.id_bt_quetion);
        // With no mail app, the pnsp string is toasted instead.
        assertEquals(app.getString(R.string.pnsp), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensChooserWithStoreLink() {
        click(start(true), R.id.id_bt_share);
        // The started intent is a chooser that wraps the share intent.
        Intent share = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("=com.cyvidor.xycspeaker"));
    }

    @Test
    public void shareListAndSdkListOpenPages() {
        MainActivity activity = start(true);
        click(activity, R.id.bt_share_list);
        assertEquals("分享列表", shadowOf(dialog()).getTitle());
        click(activity, R.id.bt_share_sdk);
        assertEquals("SDK列表", shadowOf(dialog()).getTitle());
    }

    @Test
    public void debugLongPressOpensSettingsWhoseSwitchSetsGdt() {
        // A debug long press is consumed and starts the settings screen, which is then started
        // from that intent.
        assertTrue(start(true).findViewById(R.id.id_left).performLongClick());
        ((Switch) start(next(), true).findViewById(R.id.id_switch_gdt)).setChecked(true);
        // Toggling the switch wrote straight into the static flag.
        assertTrue(ADSDK.mIsGDT);
        // In a release build the long press is not handled.
        assertFalse(start(false).findViewById(R.id.id_left).performLongClick());
    }

    @Test
    public void copyTextAndNetworkState() {
        MainActivity activity = start(true);
        activity.setCopyText(app, "hi");
        assertEquals("hi", app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        // Robolectric starts with a connected network.
        assertTrue(activity.isNetworkConnected(app));
        networkDown();
        assertFalse(activity.isNetworkConnected(app));
    }

    /** The start command: opens the launcher's activity in a debug build and prints each text on screen. */
    @RunWith(RobolectricTestRunner.class)
    public static class Launch {

        /**
         * Run on its own, this prints the launch screen's texts in tree order.
         */
        @Test
        public void start() {
            print(MainActivityTest.start(null, true).getWindow().getDecorView());
        }

        private static void print(View view) {
            if (view instanceof TextView) {
                System.out.println(((TextView) view).getText());
            }
            // Visits children depth first; the instanceof check ends the loop at once for leaves.
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
