/*
 * Screen for writing a new post or editing an existing one; the mode depends on whether the Title
 * extra equals Constants.FTIE. In add mode a spinner lists Constants.classname, and the picked
 * row's Constants.classid entry goes into arg, which sendData posts to Constants.Fatie as
 * MAddInfoLizhi. In edit mode the spinner is hidden, initData loads the stored article body
 * through H.TuKu into the content box, and sendEditData posts MEditInfoLizhi with the article id
 * and class id. A reply with zt == 1 sets the static fatie flag and closes the screen;
 * HomListActivity reads and clears that flag to reload its first page.
 */
package com.app.lizhilives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.app.lizhilives.R;
import com.app.lizhilives.base.BaseActivity;
import com.app.lizhilives.beans.Content;
import com.app.lizhilives.views.ShowBannerInfo;
import com.cslapp.jpush.MyUtitls;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.utilslib.utils.AsyncHttpClientUtils;
import com.utilslib.utils.Constants;
import com.utilslib.utils.GsonUtils;
import com.utilslib.utils.H;
import com.utilslib.utils.MyProgressDialog;
import com.utilslib.utils.UserInfo;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//发帖
public class FaTeiActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Label that echoes the class id picked in the spinner; it is only updated in add mode.
     */
    private TextView mTextView;
    private ArrayAdapter<String> adapter;
    private EditText mEdtContent, mEdtsmalltitle;
    private Button btn_fatie_Post;
    private Spinner mEdttitle;
    /**
     * Set to true after a successful add or edit. HomListActivity checks it on resume and on a top
     * pull, reloads page 1, then resets it to false.
     */
    public static boolean fatie;
    /**
     * Holds the "Title" extra. Equal to Constants.FTIE means edit mode. initUI, onClick and
     * initSpinner call equals on it, so the extra must be present. In add mode the spinner replaces
     * it with the selected class name.
     */
    private String title;
    private String classId, userid, aId;
    private String smalltitle = "";
    private String newstext;
    /**
     * Class id of the spinner row picked in add mode, sent as classid by sendData; it stays null
     * until the item-selected listener runs.
     */
    private String arg;
    /**
     * Class names copied from Constants.classname in order, so a row's position also indexes
     * Constants.classid.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Read once in onCreate; its userid, username and rnd go with every submit.
     */
    UserInfo user;
    /**
     * Parsed GetInfo reply; only its info's newstext is used, to fill the content box.
     */
    Content content;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fa_tei);
        user=UserInfo.getUserInfo();
        // Must run first: initUI and initSpinner read title and the other extras.
        iniIntent();
        initTitleUI();
        // Must precede initSpinner, which wires the spinner that initUI looks up.
        initUI();
        iniAD();
        initSpinner();
    }

    /**
     * Any missing extra leaves its field null, so smalltitle loses its "" default when SmallTitle
     * is absent. ClassId, id and Userid only matter in edit mode.
     */
    private void iniIntent() {
        Intent intent=getIntent();
        title=intent.getStringExtra("Title");
        smalltitle=intent.getStringExtra("SmallTitle");
        classId=intent.getStringExtra("ClassId");
        newstext=intent.getStringExtra("Newstext");
        aId=intent.getStringExtra("id");
        userid=intent.getStringExtra("Userid");

    }
    /**
     * Hands the banner container, pager and fallback image to ShowBannerInfo; the instance is not
     * kept.
     */
    private void iniAD() {
        View rlBanner = findViewById(R.id.rl_ziLiao_banner);
        ImageView ad_defalt = (ImageView) findViewById(R.id.ad_defalt);
        ViewPager vpBanner = (ViewPager) findViewById(R.id.vp_ziLiao_banner);
        new ShowBannerInfo(this, rlBanner, vpBanner, ad_defalt);

    }
    private void initTitleUI() {
        TextView tv_title_1 = (TextView) findViewById(R.id.tool_bar_title);
        findViewById(R.id.tool_tv_back).setOnClickListener(this);
        tv_title_1.setText("发帖");
    }

    /**
     * Add mode leaves the views as the layout defines them; only edit mode changes them below.
     */
    private void initUI() {
        mEdtContent = (EditText) findViewById(R.id.edt_fatie_content);
        mEdttitle = (Spinner) findViewById(R.id.edt_fatie_title);
        mEdtsmalltitle = (EditText) findViewById(R.id.edt_fatie_smalltitle);
        btn_fatie_Post = (Button) findViewById(R.id.btn_fatie_Post);
        TextView xuanz=(TextView)findViewById(R.id.xuanz);
        TextView nr=(TextView)findViewById(R.id.nr);
        btn_fatie_Post.setOnClickListener(this);
        // Edit mode hides the class picker and its label, pre-fills the small title from the
        // SmallTitle extra, starts loading the body and relabels the section and button for
        // editing.
        if (title.equals(Constants.FTIE)){
            xuanz.setVisibility(View.GONE);
            initData();
            mEdttitle.setVisibility(View.GONE);
            mEdtsmalltitle.setText(smalltitle);
            nr.setText("修改内容");
            btn_fatie_Post.setText("修改");
        }
    }

    /**
     * The post button picks its path from title at tap time. In add mode title then holds the
     * picked class name, so the add path runs unless that name equals Constants.FTIE.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_fatie_Post:
                if (title.equals(Constants.FTIE)) {
                    sendEditData("MEditInfoLizhi", aId, classId);
                    break;
                }
                sendData("MAddInfoLizhi", arg);
                break;
            case R.id.tool_tv_back:
                this.finish();
                break;
        }
    }
/**
 * Requests the existing article (enews GetInfo, table article) by class id, article id and the
 * Userid extra, with the progress dialog shown until the reply arrives.
 */
private  void initData(){
    MyProgressDialog.dialogShow(this);
    RequestParams p=new RequestParams();
    p.put("enews","GetInfo");
    p.put("classid",classId);
    p.put("tbname","article");
    p.put("id",aId);
    p.put("userid",userid);
    H.TuKu(p, new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            MyProgressDialog.dialogHide();
            String s=new String(responseBody);
            content= GsonUtils.parseJSON(s,Content.class);
            // A body that does not parse, or that parses without info, goes to onFailure so the
            // dialog still closes and the load-failed toast appears.
            if (content == null || content.getInfo() == null) {
                onFailure(statusCode, headers, responseBody, null);
                return;
            }
            String newstext=content.getInfo().getNewstext();
            // The stored body is HTML; Html.fromHtml turns it into styled text for the edit box.
            // The local newstext shadows the field, so the Newstext extra is not what gets shown.
            mEdtContent.setText(Html.fromHtml(newstext));


        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            MyProgressDialog.dialogHide();
            Toast.makeText(FaTeiActivity.this,"加载失败",Toast.LENGTH_SHORT).show();

        }
    });
}
    /**
     * Posts a new article under classid, which onClick passes as arg. The caller's user session
     * fields identify the author.
     */
    private void sendData(String type, String classid) {
        MyUtitls.hideKeyboard(this);
        String content = mEdtContent.getText().toString();
        String smalltitle = mEdtsmalltitle.getText().toString();

        // TextUtils.isEmpty treats null and "" alike, so both the body and the small title must
        // hold at least one character; otherwise only the empty-field toast shows and nothing is
        // sent.
        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(smalltitle)) {

            MyProgressDialog.dialogShow(this);
            // Blocks a second tap while the request runs. The handler turns it back on for every
            // outcome except zt == 1, where the screen closes instead.
            btn_fatie_Post.setClickable(false);
            RequestParams params = new RequestParams();
            params.put("enews", type);
            params.put("userid", user.getUserid());
            Log.e("userid","ID"+user.getUserid());
            params.put("username", user.getUsername());
            Log.e("username","USENAME"+user.getUsername());
            params.put("rnd", user.getRnd());
            // If no spinner row has been selected yet, arg is null here.
            params.put("classid", classid);
            params.put("title", smalltitle);
            params.put("newstext", content);
            // The server answers JSON with "zt" and "text". The text is shown; zt == 1 raises the
            // flag and closes this screen. Any other zt, a missing key (JSONException) or a
            // failed request leaves the screen open with the button enabled again.
            AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    MyProgressDialog.dialogHide();
                    String responseText = new String(bytes);
                    Log.e("发帖内容",responseText);
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int zt = jsonObject.getInt("zt");
                        String ts = jsonObject.getString("text");
                        Toast.makeText(FaTeiActivity.this, ts, Toast.LENGTH_SHORT).show();
                        if (zt == 1) {
                            fatie = true;
                            FaTeiActivity.this.finish();
                        } else {
                            btn_fatie_Post.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(i, headers, bytes, e);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    Toast.makeText(FaTeiActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
        }
    }



    /**
     * Same checks and flow as sendData, but it sends the article id so the server updates that
     * article, and it keeps the class id taken from the intent.
     */
    private void sendEditData(String type, String aid, String classId) {
        MyUtitls.hideKeyboard(this);
        String content = mEdtContent.getText().toString();
        String smalltitle = mEdtsmalltitle.getText().toString();

        if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(smalltitle)) {

            MyProgressDialog.dialogShow(this);
            btn_fatie_Post.setClickable(false);
            RequestParams params = new RequestParams();
            params.put("enews", type);
            params.put("userid", user.getUserid());
            Log.e("userid","ID"+user.getUserid());
            params.put("username", user.getUsername());
            Log.e("username","USENAME"+user.getUsername());
            params.put("rnd", user.getRnd());
            // Article id from the intent's id extra; it picks which stored article is changed.
            params.put("id", aid);
            params.put("classid", classId);
            params.put("title", smalltitle);
            params.put("newstext", content);
            Log.e("newstext",content);
            // Reply handling matches sendData: the server text is shown, zt == 1 sets fatie and
            // closes the screen, and any other outcome re-enables the button.
            AsyncHttpClientUtils.getInstance().post(Constants.Fatie, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {

                    MyProgressDialog.dialogHide();
                    String responseText = new String(bytes);
                    Log.e("发帖内容",responseText);
                    try {
                        JSONObject jsonObject = new JSONObject(responseText);
                        int zt = jsonObject.getInt("zt");
                        String ts = jsonObject.getString("text");
                        Toast.makeText(FaTeiActivity.this, ts, Toast.LENGTH_SHORT).show();
                        if (zt == 1) {
                            fatie = true;
                            FaTeiActivity.this.finish();
                        } else {
                            btn_fatie_Post.setClickable(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        onFailure(i, headers, bytes, e);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    MyProgressDialog.dialogHide();
                    btn_fatie_Post.setClickable(true);
                    Toast.makeText(FaTeiActivity.this, "提交失败，请重试", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(this, "不能為空", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Each call appends every class name to list again; onCreate calls it once, after initUI has
     * found the spinner.
     */
    public void initSpinner() {      //第一步：添加一个下拉列表项的list，这里添加的项就是下拉列表的内容
        for (int i = 0; i < Constants.classname.length; i++) {
            list.add(Constants.classname[i]);
        }

        mTextView = (TextView) findViewById(R.id.mytext);
        //第二步：为下拉列表定义一个适配器，这里就用到里前面定义的list。
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        //第三步：为适配器设置下拉列表下拉时的菜单样式。
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        //第四步：将适配器添加到下拉列表上
        if (!title.equals(Constants.FTIE)) {

            mEdttitle.setAdapter(adapter);
            //第五步：为下拉列表设置各种事件的响应，这个事响应菜单被选中
            mEdttitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    /* 将所选mySpinner 的值带入myTextView 中*/
                    title = adapter.getItem(position);
                    // Position indexes the two parallel arrays. Selecting row 2, for example, puts
                    // Constants.classname[2] in title and Constants.classid[2] in arg and shows
                    // that id in the label. The arrays must stay the same length and order.
                    arg = Constants.classid[position];
                    mTextView.setText("您选择的是Classid   " + arg);
                    /* 将mySpinner 显示*/
                    parent.setVisibility(View.VISIBLE);
                }

                public void onNothingSelected(AdapterView<?> parent) {
                    parent.setVisibility(View.VISIBLE);
                }
            });
            mEdttitle.setOnTouchListener(new View.OnTouchListener() {

                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // drop-down.
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
            mEdttitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {

                public void onFocusChange(View v, boolean hasFocus) {
                }
            });
        }
    }
}
