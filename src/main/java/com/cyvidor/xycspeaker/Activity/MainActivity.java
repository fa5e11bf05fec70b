/*
 * Hosts the main screen: a grid of saved audio recordings read through HistoryBeanSqlUtil, a side
 * drawer of settings entries, and a start button that records a new WAV file. onResume and each
 * HistoryBean event posted on EventBus rebuild the grid through showListView, so rows changed
 * while the screen was away or announced by an event appear. Starting a recording runs a network
 * check, sometimes an ad, then an audio permission request, then a dialog that drives YYRecordSDK;
 * confirming stores a row and plays the file back. NoteAdapter rows rename or delete entries by
 * writing through HistoryBeanSqlUtil and then updating the grid.
 */
package com.cyvidor.xycspeaker.Activity;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dnkilic.waveform.WaveView;
import com.youyi.yypermissionlibrary.SDK.OnPerListener;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.SignEnum;
import com.youyi.yyviewsdklibrary.View.MyNameDetailView;
import com.youyi.yyviewsdklibrary.YYSDK;
import com.cyvidor.xycspeaker.AD.ADSDK;
import com.cyvidor.xycspeaker.AD.MyApp;
import com.cyvidor.xycspeaker.Bean.SQL.HistoryBean;
import com.cyvidor.xycspeaker.Bean.SQL.HistoryBeanSqlUtil;
import com.cyvidor.xycspeaker.R;
import com.cyvidor.xycspeaker.Record.YYRecordSDK;
import com.cyvidor.xycspeaker.Util.ActivityUtil;
import com.cyvidor.xycspeaker.Util.DataUtil;
import com.cyvidor.xycspeaker.Util.DebugUtil;
import com.cyvidor.xycspeaker.Util.EditDialogUtil;
import com.cyvidor.xycspeaker.Util.LayoutDialogUtil;
import com.cyvidor.xycspeaker.Util.PhoneUtil;
import com.cyvidor.xycspeaker.Util.RandomUtil;
import com.cyvidor.xycspeaker.Util.TimeUtils;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One onClick switch handles the top bar icons, the start button and the two share entries; the
 * drawer entries set up in initSetting use their own listeners instead.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = "MainActivity";
    private LinearLayout mIdLeft;
    private DrawerLayout mIdDrawlayout;
    private MyNameDetailView mIdBtShare;
    private MyNameDetailView mIdBtQuetion;
    private TextView mIdBtExit;
    private GridView mIdListview;
    private LinearLayout mIdEmptyLayout;
    private ImageView mTopSetting;
    private LinearLayout mIdGdtLayout;
    private MyNameDetailView mIdBtUpdate;
    private MyNameDetailView mIdServer;
    private MyNameDetailView mIdPrivate;
    private ScrollView mIdScrollvewi;
    private ImageView mIdBack;
    private TextView mBtStart;
    /**
     * The file of the recording in progress. startRecord replaces it on each start, and the
     * confirm button saves whichever file it holds at that moment.
     */
    private File mFile;
    private ImageView mTopLeft;
    /**
     * Holds the last web page intent built by the service or privacy entry; it is only read right
     * after being set.
     */
    private Intent mIntent;
    /**
     * Chooses how the wave view starts in startRecord: while false it is initialized after a 200
     * ms delay, while true it starts at once and the flag is cleared.
     */
    private boolean mFirst;
    private View mIdServerLine;
    private MyNameDetailView mBtShareList;
    private MyNameDetailView mBtShareSdk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // initView must run before initSetting, which sets details and listeners on the views it
        // looks up.
        initView();
        initSetting();
        initFirstData();

        // Registers for the HistoryBean events handled by onMessageEvent; the isRegistered guard
        // matters because EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);


        // Outside debug builds, the app exits unless the signature check for SignEnum.cyvidor
        // passes.
        if(!DebugUtil.isDebugVersion(MyApp.getContext())){
            if(!YYSDK.getInstance().isRightSign(SignEnum.cyvidor)){
                MyApp.getInstance().exit();
            }
        }

        // In debug builds only, a long press on the drawer panel opens
        // yuchuangspeakerBaseSetActivity001; returning true consumes the press so no click
        // follows.
        if(DebugUtil.isDebugVersion(MyApp.getContext())){
            mIdLeft.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    ActivityUtil.skipActivity(MainActivity.this,yuchuangspeakerBaseSetActivity001.class);
                    return true;
                }
            });
        }

    }

    /**
     * Clears the first-run flag kept by DataUtil once it has been read as set, so later launches
     * read it as false.
     */
    private void initFirstData() {
        if(DataUtil.getFirstData(this)){
            DataUtil.setFirstData(this,false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is rebuilt on every resume rather than once in onCreate, so rows added or
        // changed while another screen was in front are shown.
        showListView();
    }

    private void initView() {
        mTopLeft = findViewById(R.id.top_left);
        mIdLeft = findViewById(R.id.id_left);
        mIdDrawlayout = findViewById(R.id.id_drawlayout);
        mTopSetting = findViewById(R.id.top_setting);
        mIdEmptyLayout = findViewById(R.id.id_empty_layout);
        mIdListview = findViewById(R.id.id_listview);

        mTopLeft.setOnClickListener(this);
        mTopSetting.setOnClickListener(this);
        mIdGdtLayout = findViewById(R.id.id_gdt_layout);
        mIdBtQuetion = findViewById(R.id.id_bt_quetion);
        mIdBtUpdate = findViewById(R.id.id_bt_update);
        mIdBtShare = findViewById(R.id.id_bt_share);
        mIdServer = findViewById(R.id.id_server);
        mIdServerLine = findViewById(R.id.id_server_line);

        mIdPrivate = findViewById(R.id.id_private);
        mIdBtExit = findViewById(R.id.id_bt_exit);
        mIdScrollvewi = findViewById(R.id.id_scrollvewi);
        mIdBack = findViewById(R.id.id_back);
        mBtStart = findViewById(R.id.bt_start);
        mBtStart.setOnClickListener(this);

        mBtShareList = findViewById(R.id.bt_share_list);
        mBtShareSdk = findViewById(R.id.bt_share_sdk);

        mBtShareList.setOnClickListener(this);
        mBtShareSdk.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.top_left:
                mIdDrawlayout.openDrawer(Gravity.START);
                break;
            case R.id.top_setting:
                // onSelect branches on the position in this array: 0 clears all recordings, 1
                // exits. Reordering the array changes which action runs.
                String[] names = {"清空数据","退出系统"};
                YYSDK.getInstance().showPopup(this, names, null, v, new OnSelectListener() {
                    @Override
                    public void onSelect(int position, String name) {
                        if(position==0){
                            // With no stored rows the confirmation dialog is skipped and a warning
                            // is shown instead.
                            if(HistoryBeanSqlUtil.getInstance().searchAll().size()==0){
                                ToastUtil.warning("请先添加内容");
                                return;
                            }
                            LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "清空后将无法恢复，您确定要清空么？", true, true, "取消", "确定清空", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean left) {
                                    // Rows are deleted only when the dialog callback reports true.
                                    // The grid is not rebuilt here; it changes on the next
                                    // showListView call, such as from onResume or a HistoryBean
                                    // event.
                                    if(left)
                                        HistoryBeanSqlUtil.getInstance().delAll();
                                }
                            });
                        }else if(position==1){
                            MyApp.getInstance().exit();
                        }
                    }
                });
                break;
            case R.id.bt_start:
                // Recording needs a connection as reported by ADSDK; without one the click ends
                // with a warning and nothing else runs.
                if(!ADSDK.getInstance().isNetworkConnected(MyApp.getContext())){
                    ToastUtil.warning("请先打开网络");
                    return;
                }
                // When ADSDK.mIsGDT is set, recording starts directly; otherwise an ad may come
                // first.
                if(ADSDK.mIsGDT){
                    startRecord();
               }else {
                    // The ad path runs only when getRandomNum(1, 5) returns 2, and any other value
                    // starts recording directly. After an ad, recording starts whatever isJump
                    // reports.
                    int random = RandomUtil.getRandomNum(1, 5);
                    if(random==2){
                        ADSDK.getInstance().showAD(MainActivity.this, false, new ADSDK.OnADFinishListener() {
                            @Override
                            public void result(boolean isJump) {
                                startRecord();
                            }
                        });
                    }else {
                        startRecord();
                    }
                }
                break;
            case R.id.id_bt_exit:
                MyApp.getInstance().exit();
                break;
            case R.id.bt_share_list:
                YYSDK.getInstance().jumpShareList(this);
                break;
            case R.id.bt_share_sdk:
                YYSDK.getInstance().jumpShareSDK(this);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so that the destroyed activity no longer receives events posted to the
        // default bus.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Opens a mail app with a feedback message. The subject carries the version name, and the body
     * lists brand, model, Android version and the IMEI-based user info from PhoneUtil. If no app
     * handles the mailto intent, startActivity throws, and a warning toast is shown instead.
     */
    private void sendMail() {
        try {
            //直接跳转到邮箱
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            String brand =getString(R.string.pbb)+ PhoneUtil.getBrand();
            String model = "\n"+getString(R.string.pdn)+ PhoneUtil.getModel();
            String systemVersion = "\n【手机版本】: Android"+ PhoneUtil.getSystemVersion();
            String phoneIMEI = "\n【用户信息】:" + PhoneUtil.getIMEI(MyApp.getContext())+"\n"+getString(R.string.qsn);
            intent.setData(Uri.parse("mailto:feedback@mail.example"));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bmd)+getVersion());//邮件主题
            intent.putExtra(Intent.EXTRA_TEXT, brand+model+systemVersion+phoneIMEI);//邮件内容主体
            startActivity(intent);
        }catch (Exception e){
            ToastUtil.warning(getString(R.string.pnsp));
            e.printStackTrace();
        }
    }

    /**
     * Reads this package's versionName from the package manager. On any failure it returns an
     * empty string, so the mail subject then ends without a version.
     */
    private String getVersion() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Runs on the main thread for each HistoryBean posted to EventBus. The bean itself is ignored,
     * and the whole list is reloaded from the store.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(HistoryBean bean){
        showListView();
    }


    private void showListView() {
        List<HistoryBean> list = HistoryBeanSqlUtil.getInstance().searchAll();
        if(list.size()>0){
            // searchAll is queried fresh each time, and the grid shows its rows in reverse of the
            // order the query returns them.
            Collections.reverse(list);
            mIdEmptyLayout.setVisibility(View.GONE);
            // A new adapter is built on each call and keeps this same list, so deletions made in
            // the adapter remove from it directly.
            mIdListview.setAdapter(new NoteAdapter(list));
        }else {
            // On an empty result, the empty layout is shown and the grid's adapter is dropped.
            mIdEmptyLayout.setVisibility(View.VISIBLE);
            mIdListview.setAdapter(null);
        }
    }


    private void initSetting() {

        // Shows the version name from PhoneUtil as the detail text of the update entry.
        mIdBtUpdate.setDetail("当前版本"+PhoneUtil.getVersion());
        mIdBtExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApp.getInstance().exit();
            }
        });

        mIdServer.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                // The service and privacy entries both open WebViewActivity, passing the title and
                // a page under ADSDK.HOST in the "title" and "url" extras that WebViewActivity
                // reads.
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《服务协议》");
                mIntent.putExtra("url", ADSDK.HOST+"/server.html");
                MainActivity.this.startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });
        mIdPrivate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                mIntent = new Intent(MainActivity.this, WebViewActivity.class);
                mIntent.putExtra("title","《隐私政策》");
                mIntent.putExtra("url", ADSDK.HOST+"/private.html");
                MainActivity.this.startActivity(mIntent);
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });

        mIdBtUpdate.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
               openByMarket(MainActivity.this,getPackageName());
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });


        mIdBtQuetion.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                sendMail();
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });


        mIdBtShare.setOnItemClickListener(new MyNameDetailView.onItemClickListener() {
            @Override
            public void onItemClick(View v) {
                shareApk();
            }

            @Override
            public void onChecked(boolean isCheck) {

            }
        });

    }


    /**
     * Returns true only when a context is given and an active network exists and reports itself
     * available. A null context or no active network gives false.
     */
    public boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }


    public void openByMarket(Context context, String packageName) {
        try {
            // NEW_TASK allows the start from a context that is not an activity. Any failure, such
            // as no app handling market links, is caught and only logged.
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=" + packageName)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Shares a plain-text link to this package's store detail page through the system chooser.
     */
    private void shareApk() {
        Intent textIntent = new Intent();
        textIntent.setAction(Intent.ACTION_SEND);
        textIntent.putExtra(Intent.EXTRA_TEXT, "https://sj.qq.com/myapp/detail.htm?apkName="+getPackageName());
        textIntent.setType("text/plain");
        startActivity(Intent.createChooser(textIntent, "分享到"));
    }


    /**
     * Backs the grid with the list handed in by showListView. Row views read HistoryBean entries
     * from mList by position, and row actions change both mList and the store.
     */
    private class NoteAdapter extends BaseAdapter {

        List<HistoryBean> mList;
        public NoteAdapter(List<HistoryBean> list){
            mList = list;
        }

        @Override
        public int getCount() {
            return  mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so every row's listeners
            // capture their own position and bean.
            View view = View.inflate(MainActivity.this, R.layout.item_history, null);
            final HistoryBean historyBean = mList.get(position);
            final TextView name = view.findViewById(R.id.id_name);
            TextView detail = view.findViewById(R.id.id_detail);
            final ImageView iv = view.findViewById(R.id.id_more);

            name.setText(historyBean.getName());
            detail.setText(historyBean.getTime());

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row plays the stored file at the bean's path in a dialog.
                    YYRecordSDK.getInstance().playMusicByDialog(MainActivity.this, new File(historyBean.getPath()));
                }
            });

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 renames the entry and position 1 deletes it.
                    final String[] names = {"修改名称","删除文件"};
                    YYSDK.getInstance().showPopup(MainActivity.this, names, null, iv, new OnSelectListener() {
                        @Override
                        public void onSelect(int which, String label) {
                            if(which==0){
                                EditDialogUtil.getInstance().edit(MainActivity.this, InputType.TYPE_CLASS_TEXT, "修改名称", "", "请输入新的名称", historyBean.getName(), new EditDialogUtil.EditMethod() {
                                    @Override
                                    public void edit(String text) {
                                        // The renamed bean, still carrying its ID, is passed to
                                        // add, and the row's TextView is updated directly without
                                        // rebuilding the list.
                                        historyBean.setName(text);
                                        HistoryBeanSqlUtil.getInstance().add(historyBean);
                                        name.setText(text);
                                    }
                                });
                            }else if(which==1){
                                LayoutDialogUtil.showSureDialog(MainActivity.this, "温馨提示", "删除后将无法恢复，您确定要删除吗？", true, false, "取消", "确定", new LayoutDialogUtil.OnResultClickListener() {
                                    @Override
                                    public void result(boolean left) {
                                        if(left) {
                                            // Removes the row from the adapter's list at the
                                            // captured position and deletes the stored row by ID.
                                            // Example: with three rows, deleting position 1 leaves
                                            // two, and notifyDataSetChanged redraws them. Deleting
                                            // the only remaining row empties mList, so
                                            // showListView runs instead and shows the empty
                                            // layout.
                                            mList.remove(position);
                                            HistoryBeanSqlUtil.getInstance().delByID(historyBean.getHistoryID());
                                            if (mList.size() > 0) {
                                                notifyDataSetChanged();
                                            } else {
                                                showListView();
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });
                }
            });
            return view;
        }
    }

    /**
     * Puts the content on the clipboard as plain text under the label "Label"; errors from the
     * clipboard service are caught and logged.
     */
    public  void  setCopyText(Context context, String content){
        try {
            ClipboardManager cm = (ClipboardManager) context.getSystemService(CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("Label", content));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Asks for audio permission with a rationale text and does nothing if it is refused. On
     * success it opens the recording dialog, creates an empty .wav file named by
     * TimeUtils.createID in the app's files directory, and starts YYRecordSDK writing into it.
     * Both dialog buttons stop the recording, but only the confirm button passes the file to
     * saveRecord.
     */
    private void startRecord() {
        YYPerUtils.audioThree(this, "录音权限申请目的：\n用于录制音频文件、显示音量等功能。", new OnPerListener() {
            @Override
            public void result(boolean isSuccess, String info) {
                if(isSuccess){
                    final Dialog dialog = LayoutDialogUtil.createCenterDialog(MainActivity.this, R.layout.dialog_recording);
                    mFile = null;
                    try {
                        mFile=new File(getFilesDir(), TimeUtils.createID()+".wav");
                        if(!mFile.exists()){
                            // mkdirs on the parent covers a missing files directory before
                            // createNewFile.
                            new File(mFile.getParent()).mkdirs();
                            mFile.createNewFile();
                        }
                    } catch (IOException e) {
                    }
                    ImageView back = dialog.findViewById(R.id.id_back);
                    TextView sure = dialog.findViewById(R.id.tv_sure);
                    final WaveView waveView = dialog.findViewById(R.id.vw2);
                    if(!mFirst){
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // initialize takes the screen's display metrics; this runs 200 ms
                                // after the dialog is created, and speechStarted follows it.
                                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                                waveView.initialize(displayMetrics);
                                waveView.speechStarted();
                            }
                        },200);
                    }else {
                        mFirst=false;
                        waveView.speechStarted();
                    }
                    back.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            YYRecordSDK.getInstance().stopRecord();
                        }
                    });
                    sure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            YYRecordSDK.getInstance().stopRecord();
                            saveRecord(mFile);
                        }
                    });
                    // The volume callback is left empty, so the wave animation does not follow the
                    // recorded level.
                    YYRecordSDK.getInstance().startRecord(mFile, new YYRecordSDK.OnRecordListener() {
                        @Override
                        public void onVolumeChange(int volume) {
                        }

                    });

                }
            }
        });


    }

    private void saveRecord(File file) {
        // Stores a row with null as the ID, the file name in both name fields, the absolute path
        // for playback and the current time. The recording is then played back at once in a
        // dialog.
        HistoryBeanSqlUtil.getInstance().add(new HistoryBean(null,file.getName(),file.getName(),file.getAbsolutePath(),0, TimeUtils.getCurrentTime(),0));
        YYRecordSDK.getInstance().playMusicByDialog(MainActivity.this, file);
    }


}
