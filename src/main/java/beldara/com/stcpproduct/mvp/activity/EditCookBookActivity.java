/*
 * Edits or deletes one recipe. When the launching intent carries a non-empty "xq" extra, it loads
 * the recipe's detail from the server and fills the form. The user can then change the image,
 * cuisine, category, ingredients and steps, and either post the whole form to the edit endpoint or
 * delete the recipe after confirming. The child screens are all started with request code 0 and
 * report back through onActivityResult, which tells them apart by result code and writes into
 * shared fields such as cuisineId, categoryId, list and the step text. A new image goes through
 * loadImage and post_file, whose asynchronous reply stores the server path in img; bianjicaipu
 * sends whatever img holds at that moment, so the upload has to finish before saving for the new
 * picture to be included.
 */
package beldara.com.stcpproduct.mvp.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.collection.ArrayMap;

import butterknife.ButterKnife;

import beldara.com.stcpproduct.R;
import beldara.com.stcpproduct.adapter.ShiCaiAdapter;
import beldara.com.stcpproduct.bean.CaiPuXqBean;
import beldara.com.stcpproduct.bean.EditcbBean;
import beldara.com.stcpproduct.bean.GlideEngine;
import beldara.com.stcpproduct.bean.ImageBean;
import beldara.com.stcpproduct.bean.ShanChuCaiPuBean;
import beldara.com.stcpproduct.bean.ShiCaiBean;
import beldara.com.stcpproduct.bean.UserBean;
import beldara.com.stcpproduct.retrofit.DesUtils;
import beldara.com.stcpproduct.retrofit.HttpLoadCallBackInterFace;
import beldara.com.stcpproduct.retrofit.RetrofitUtils;
import beldara.com.stcpproduct.util.PermissionUtil;
import beldara.com.stcpproduct.util.PictureProcessingUtil;
import beldara.com.stcpproduct.util.StringUtils;
import beldara.com.stcpproduct.util.T;
import beldara.com.stcpproduct.widget.ClearEditText;
import beldara.com.stcpproduct.widget.popupwindow.BottomPopupWindow;
import beldara.com.stcpproduct.widget.popupwindow.CaiPinDialog;
import beldara.com.stcpproduct.widget.popupwindow.CaiXiDialog;
import beldara.com.stcpproduct.widget.popupwindow.CallPhoneDialog;

import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.orhanobut.logger.Logger;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

//编辑菜谱
public class EditCookBookActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mRlPhone;
    private TextView mTvIngredients;
    private TextView mTvPrice;
    private TextView mTvStep;
    private Button mBtToNext;
    private LinearLayout mActivityAddCookBook;
    /**
     * User passed in by the launching intent; its id is the userId sent by the save and delete
     * requests.
     */
    private UserBean userBean;
    /**
     * Cuisine id sent on save. It is filled from the detail reply or from result code 1, and stays
     * the empty string when neither has happened.
     */
    private String cuisineId = "";
    /**
     * Category id sent on save. It is filled from the detail reply or from result code 2, and
     * stays the empty string when neither has happened.
     */
    private String categoryId = "";
    private ImageView mIvLeftImg;
    private TextView mTvTitleText;
    private RelativeLayout mRlTitle;
    private ImageView mIvFoodImg;
    private LinearLayout mLlAddImg;
    private TextView mTvCaixi;
    private TextView mTvCaipin;
    private ClearEditText mEtName;
    private ClearEditText mEtPrice;
    /**
     * Receives picture results routed from onActivityResult and reports them through the listener
     * registered in initData.
     */
    private PictureProcessingUtil pictureProcessingUtil;
    /**
     * Created each time the picker is opened on API 18 and later, and kept so that
     * onRequestPermissionsResult can forward to it.
     */
    private PermissionUtil permissionUtil;
    private EditText mEtBianhao;
    /**
     * Server-side path of the recipe image, sent as cookbookImage on save. It is set from the
     * detail reply, replaced when an upload succeeds, and reset to empty by the delete-image
     * button.
     */
    private String img = "";
    /**
     * Viewable form of the last uploaded image; it is only logged.
     */
    private String img2 = "";
    private TextView mTvDelte;
    private TextView mBuzhou;
    /**
     * Id of the recipe being edited, read from the intent and sent to the detail, edit and delete
     * requests.
     */
    private String cookbookId="" ;
    private TagFlowLayout mIdFlowlayoutOn;
    /**
     * Rebuilt from list on every save and serialized as goodsFormats.
     */
    private List<ShiCaiBean> shiCaiBeanList;
    private ShiCaiAdapter shiCaiAdapter;
    /**
     * Last step text returned with result code 66; the save request reads the step text back from
     * mBuzhou.
     */
    private String cookieStep = "";
    private TextView mTvShangchuan;
    private Button mBtDel;
    private CaiPuXqBean caiPuXqBean;
    /**
     * Current ingredients. They are filled from the detail reply, replaced by result 88 and
     * cleared by result 89, handed to FoodActivity, and converted to ShiCaiBean on save. Saving is
     * refused while this list is null or empty.
     */
    List<CaiPuXqBean.DataBean.CookbookGoodsBean> list = new ArrayList<>();
    private ImageBean imageBean;
    private String imgurl;
    List<ImageBean> dataBeans = new ArrayList<>();
    /**
     * Created on the first showLoading call and reused afterwards.
     */
    public ProgressDialog progressDialog;
    private static final int TIME_OUT = 8 * 1000;   //超时时间
    private static final String CHARSET = "utf-8"; //设置编码
    private static final String BOUNDARY = UUID.randomUUID().toString();  //边界标识   随机生成字符串
    private static final String PREFIX = "--";
    private static final String LINE_END = "\r\n";
    private static final String CONTENT_TYPE = "multipart/form-data";   //内容类型
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cook_book);

        ButterKnife.bind(this);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.main_color), false);
        // initView has to run before initData, because initData writes to mTvDelte, mTvTitleText
        // and the image view that initView looks up.
        initView();
        initData();
    }

    /**
     * Looks up the form views and registers this activity as click listener for the ones that
     * onClick handles.
     */
    private void initView() {
        mIvLeftImg = findViewById(R.id.iv_left_img);
        mIvLeftImg.setOnClickListener(this);
        mTvTitleText = findViewById(R.id.tv_title_text);
        mRlTitle = findViewById(R.id.rl_title);
        mIvFoodImg = findViewById(R.id.iv_food_img);
        mIvFoodImg.setOnClickListener(this);
        mLlAddImg = findViewById(R.id.ll_add_img);
        mTvCaixi = findViewById(R.id.tv_caixi);
        mTvCaixi.setOnClickListener(this);
        mTvCaipin = findViewById(R.id.tv_caipin);
        mTvCaipin.setOnClickListener(this);
        mEtBianhao = findViewById(R.id.et_bianhao);
        mEtName = findViewById(R.id.et_name);
        mRlPhone = findViewById(R.id.rl_phone);
        mTvIngredients = findViewById(R.id.tv_Ingredients);
        mEtPrice = findViewById(R.id.et_price);
        mTvPrice = findViewById(R.id.tv_price);
        mTvStep = findViewById(R.id.tv_step);
        mBtToNext = findViewById(R.id.bt_to_next);
        mBtToNext.setOnClickListener(this);
        mActivityAddCookBook = findViewById(R.id.activity_add_cook_book);
        mLlAddImg.setOnClickListener(this);
        mTvIngredients.setOnClickListener(this);
        mTvStep.setOnClickListener(this);
        mTvDelte = findViewById(R.id.tv_delte);
        mTvDelte.setOnClickListener(this);
        mBuzhou = findViewById(R.id.buzhou);
        mTvShangchuan = findViewById(R.id.tv_shangchuan);
        mBtDel = findViewById(R.id.bt_del);
        mBtDel.setOnClickListener(this);
        mIdFlowlayoutOn = findViewById(R.id.id_flowlayout_on);

    }

    /**
     * Creates the dialog on first use and shows it only when it is not already showing, so
     * repeated calls never open a second dialog.
     */
    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);//点击外部无法消失
            progressDialog.show();
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so callbacks can call
     * it on every exit path.
     */
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the user and the recipe id from the intent, registers the picture callback and, only
     * in edit mode, starts the detail request.
     */
    private void initData() {
        shiCaiBeanList = new ArrayList<>();
        userBean = (UserBean) getIntent().getSerializableExtra("userBean");
        cookbookId = getIntent().getStringExtra("cookbookId");
        // Callback for images produced through PictureProcessingUtil. It shows the bitmap, swaps
        // the upload hint for the delete button, writes the bitmap to a JPEG file and uploads that
        // file; if the file comes back null, it stops before any request.
        pictureProcessingUtil = PictureProcessingUtil.getInstance(this, new PictureProcessingUtil.PictureListener() {
            @Override
            public void getPicture(String path, Bitmap bitmap) {
                mIvFoodImg.setImageBitmap(bitmap);
                guan();
                //得到图片的文件路径然后上传
                File file = getFile(bitmap);
                if (file == null) {
                    Toast.makeText(EditCookBookActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadImage(file);
            }
        });
        // A non-empty "xq" extra marks edit mode: the delete entry becomes visible and the form is
        // filled from the server. Otherwise the form starts empty, with cuisineId and categoryId
        // blank.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("xq"))) {
            mTvDelte.setVisibility(View.VISIBLE);

            showLoading();
            mTvTitleText.setText("编辑菜谱");
            shanchucaixi();
        }

    }

    /**
     * Fetches the detail of cookbookId and copies it into the form fields, the id fields, img and
     * the ingredient tags.
     */
    private void shanchucaixi() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> parsm = new HashMap<>();
                // The userId here comes from MainActivity.useid, while the save and delete
                // requests use userBean.getUser_id().
                parsm.put("userId", MainActivity.useid + "");
                parsm.put("cookbookId", cookbookId);
                Logger.i("5.1.1.6得到菜谱详情参数" + DesUtils.mapToStrMap(parsm));
                RetrofitUtils.postParsm(EditCookBookActivity.this, "https://www.recipe-server.example/app/cookbook/getCookbookDetail?", parsm, "cookbook/getCookbookDetail", new HttpLoadCallBackInterFace() {
                    @Override
                    public String onSuccess(String response) {
                       // Both success and error close the loading dialog that initData opened
                       // before calling this method.
                       hideLoading();
                        Log.i("得到菜谱详情", "onSuccess: " + response);
                        caiPuXqBean = RetrofitUtils.getGson().fromJson(response, CaiPuXqBean.class);
                        if (caiPuXqBean.getData() != null) {
                            // The goods list is taken whenever data is present, even when the
                            // result flag reports failure, and later saves use it.
                            list = caiPuXqBean.getData().getCookbookGoods();
                        }
                        if (caiPuXqBean.getResult().isSuccess()) {
                            mTvCaixi.setText(caiPuXqBean.getData().getCuisineName());
                            mTvCaipin.setText(caiPuXqBean.getData().getCategoryName());
                            mEtBianhao.setText(caiPuXqBean.getData().getCookbookCode());
                            mEtName.setText(caiPuXqBean.getData().getCookbookName());
                            mEtPrice.setText(caiPuXqBean.getData().getSalePrice());
                            mBuzhou.setText(caiPuXqBean.getData().getCookieStep());
                            // The ids are turned into strings by concatenating an empty string;
                            // for example, 12 becomes "12".
                            cuisineId = caiPuXqBean.getData().getCuisineId() + "";
                            categoryId = caiPuXqBean.getData().getCategoryId() + "";
                            // The image is shown only when a view URL exists. img keeps the
                            // storage path from getCookbookImage, which is what the save request
                            // sends back, while the view URL only feeds ImageLoader.
                            if (!StringUtils.isEmpty(caiPuXqBean.getData().getCookbookImageView())) {
                                img = caiPuXqBean.getData().getCookbookImage();
                                ImageLoader.getInstance().displayImage(caiPuXqBean.getData().getCookbookImageView(), mIvFoodImg);
                                mTvShangchuan.setVisibility(View.GONE);
                                mBtDel.setVisibility(View.VISIBLE);
                            }
                            img.equals(caiPuXqBean.getData().getCookbookImageView());
                            Logger.i("图片是什么" + caiPuXqBean.getData().getCookbookImageView());
                            // Each ingredient appears as one tag inflated from item_shicai_a and
                            // showing its goods name.
                            if (caiPuXqBean.getData().getCookbookGoods() != null) {
                                mIdFlowlayoutOn.setVisibility(View.VISIBLE);
                                shiCaiAdapter = new ShiCaiAdapter(EditCookBookActivity.this, caiPuXqBean.getData().getCookbookGoods());
                                mIdFlowlayoutOn.setAdapter(new TagAdapter<CaiPuXqBean.DataBean.CookbookGoodsBean>(caiPuXqBean.getData().getCookbookGoods()) {
                                    @Override
                                    public View getView(FlowLayout parent, int position, CaiPuXqBean.DataBean.CookbookGoodsBean s) {
                                        TextView tv = (TextView) LayoutInflater.from(EditCookBookActivity.this).inflate(R.layout.item_shicai_a,
                                                mIdFlowlayoutOn, false);
                                        tv.setText(s.getGoodsName());
                                        return tv;
                                    }
                                });
                            }
                        } else if (!caiPuXqBean.getResult().isSuccess()) {
                            hideLoading();
                            Toast.makeText(EditCookBookActivity.this, caiPuXqBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                        }


                        return null;
                    }

                    @Override
                    public void onError() {
                       hideLoading();
                        Log.i("错了了", "onSuccess: ");
                    }
                });
            }
        });
    }

    //编辑菜谱
    private void bianjicaipu() {

        // Converts the current ingredient list into ShiCaiBean objects, collects the form into a
        // parameter map and posts it to the edit endpoint; the activity closes on success.
        showLoading();
        // Clearing first keeps repeated saves from sending duplicated ingredients.
        shiCaiBeanList.clear();
        for (int i = 0; i < list.size(); i++) {
            ShiCaiBean shiCaiBean = new ShiCaiBean();
            // Values joined with an empty string are sent in their string form, so a value of 2
            // goes out as "2".
            shiCaiBean.setConvertRateBig(list.get(i).getConvertRateBig() + "");
            shiCaiBean.setConvertRateSmall(list.get(i).getConvertRateSmall() + "");
            shiCaiBean.setFoodType(list.get(i).getFoodType() + "");
            shiCaiBean.setGoodsName(list.get(i).getGoodsName());
            shiCaiBean.setGoodsNo(list.get(i).getGoodsNo());
            shiCaiBean.setProductRate(list.get(i).getProductRate() + "");
            shiCaiBean.setUsageUnitType(list.get(i).getUsageUnitType() + "");
            shiCaiBean.setUsageWeight(list.get(i).getUsageWeight() + "");
            shiCaiBean.setPrice(list.get(i).getPrice());
            shiCaiBean.setLogicId(list.get(i).getLogicId());
            shiCaiBean.setStandardName(list.get(i).getStandardName());
            shiCaiBeanList.add(shiCaiBean);
        }

        Map<String, Object> ys = new HashMap<>();
        ys.put("userId", userBean.getUser_id() + "");
        // Text fields are sent as typed, with no trimming or checks here.
        ys.put("cookbookCode", mEtBianhao.getText().toString());
        ys.put("cookbookName", mEtName.getText().toString());
        ys.put("cuisineId", cuisineId);
        ys.put("categoryId", categoryId);
        ys.put("salePrice", mEtPrice.getText().toString());
        // img holds the stored path from the detail reply or from the latest finished upload, or
        // is empty after the delete-image button.
        ys.put("cookbookImage", img);
        // Steps are read back from the displayed text, so both the loaded steps and those returned
        // with code 66 are sent.
        ys.put("cookieStep", mBuzhou.getText().toString());
        // When StringUtils.isEmpt reports cookbookId as empty, an empty string is sent in its
        // place.
        ys.put("cookbookId", !StringUtils.isEmpt(cookbookId) ? cookbookId : "");

        // The whole ingredient list travels as one JSON array string under goodsFormats.
        ys.put("goodsFormats", new Gson().toJson(shiCaiBeanList));
        Logger.i("编辑菜谱参数" + DesUtils.mapToStrMap(ys));
        Logger.i("食材的参数" + new Gson().toJson(shiCaiBeanList));
        RetrofitUtils.postParsm(EditCookBookActivity.this, "https://www.recipe-server.example/app/cookbook/editCookbook?", ys, "cookbook/editCookbook", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String response) {
                Log.i("编辑菜谱返回的", "onSuccess: " + response + "datakeydsssss:" + MainActivity.datakey);
                EditcbBean editcbBean = RetrofitUtils.getGson().fromJson(response, EditcbBean.class);
                // Success closes the screen; failure keeps the form and shows the server message
                // so the user can try again.
                if (editcbBean.getResult().isSuccess()) {
                    hideLoading();
                    Toast.makeText(EditCookBookActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    hideLoading();
                    Toast.makeText(EditCookBookActivity.this, editcbBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }
                return null;
            }

            @Override
            public void onError() {

                hideLoading();
                Toast.makeText(EditCookBookActivity.this, "编辑菜谱失败", Toast.LENGTH_SHORT).show();
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    //删除菜谱
    private void shanchucaipu() {
        // Deletes the recipe by id; it is called only from the confirmation dialog in goBack.
        Map<String, Object> shanchu = new HashMap<>();
        shanchu.put("userId", userBean.getUser_id() + "");
        // The single id is sent under the key cookbookIds, or an empty string when isEmpt reports
        // none.
        shanchu.put("cookbookIds", !StringUtils.isEmpt(cookbookId) ? cookbookId : "");
        Logger.i("删除菜谱参数" + DesUtils.mapToStrMap(shanchu));
        RetrofitUtils.postParsm(EditCookBookActivity.this, "https://www.recipe-server.example/app/cookbook/delCookbook?", shanchu, "cookbook/delCookbook", new HttpLoadCallBackInterFace() {
            @Override
            public String onSuccess(String response) {
                Log.i("删除菜谱", "onSuccess: " + response);
                ShanChuCaiPuBean shanChuCaiPuBean = RetrofitUtils.getGson().fromJson(response, ShanChuCaiPuBean.class);
                if (shanChuCaiPuBean.getResult().isSuccess()) {
                    // This method opens no dialog, so hideLoading only acts if a dialog from
                    // another call is still showing.
                    hideLoading();
                    Toast.makeText(EditCookBookActivity.this, "删除菜谱成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else if (!shanChuCaiPuBean.getResult().isSuccess()) {
                    hideLoading();
                    Toast.makeText(EditCookBookActivity.this, shanChuCaiPuBean.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                }

                return null;
            }

            @Override
            public void onError() {

                hideLoading();
                Toast.makeText(EditCookBookActivity.this, "编辑菜谱失败", Toast.LENGTH_SHORT).show();
                Log.i("错了了", "onSuccess: ");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every RESULT_OK result is first passed to PictureProcessingUtil, which handles its own
        // request codes; the switch below then handles the picker result.
        if (resultCode == RESULT_OK) {
            pictureProcessingUtil.dealWithResult(requestCode, data);
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // Only the first selected item is used, even though the gallery allows up to
                    // nine.
                    List<LocalMedia> imageList = PictureSelector.obtainMultipleResult(data);

                    /**
                     * 裁剪，用的图片
                     */
                    String cropPath;
                    // Only API 29 itself takes the Android Q copy path; every other version reads
                    // the original path.
                    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                        //兼容AndroidQ手机
                        cropPath = imageList.get(0).getAndroidQToPath();
                    } else {
                        cropPath = imageList.get(0).getPath();
                    }
                    Log.i("TAG", "裁剪地址::" + cropPath + " 图片大小：" + imageList.get(0).getSize());
                    // This file is decoded for the preview and uploaded as it is, without the JPEG
                    // compression that getFile applies.
                    Bitmap bitmap = BitmapFactory.decodeFile(cropPath);
                    mIvFoodImg.setImageBitmap(bitmap);
                    guan();
                    loadImage(new File(cropPath));

                    break;
            }

        }
        // The child screens all use request code 0, so they are told apart by result code: 1 is
        // cuisine, 2 is category, 88 is ingredients, 89 is cleared ingredients and 66 is steps.
        // RESULT_OK is -1, so none of these overlap the picker branch.
        if (resultCode == 1 && data != null) {
            String cuisineName = data.getStringExtra("cuisineName");
            String cuisineId = data.getStringExtra("cuisineId");
            this.cuisineId = data.getStringExtra("cuisineId");
            mTvCaixi.setText(data.getStringExtra("cuisineName"));
            Logger.i("传过来的123" + data.getStringExtra("cuisineId"));
        }
        if (resultCode == 2) {
            String categoryName = data.getStringExtra("categoryName");
            String categoryId = data.getStringExtra("categoryId");
            this.categoryId = data.getStringExtra("categoryId");
            mTvCaipin.setText(data.getStringExtra("categoryName"));
            Logger.i("传过来的123" + data.getStringExtra("categoryId"));
        }
        // Replaces list with the one returned from FoodActivity and rebuilds the tags; an empty
        // list hides the tag area instead.
        if (resultCode == 88) {

            Log.i("这是啥", new Gson().toJson((List<CaiPuXqBean.DataBean.CookbookGoodsBean>) data.getSerializableExtra("list")));
            // The cast is unchecked, so the "list" extra has to hold CookbookGoodsBean items.
            list = (List<CaiPuXqBean.DataBean.CookbookGoodsBean>) data.getSerializableExtra("list");
            if (list.size() > 0) {
                mIdFlowlayoutOn.setVisibility(View.VISIBLE);
                shiCaiAdapter = new ShiCaiAdapter(EditCookBookActivity.this, list);
                mIdFlowlayoutOn.setAdapter(new TagAdapter<CaiPuXqBean.DataBean.CookbookGoodsBean>(list) {
                    @Override
                    public View getView(FlowLayout parent, int position, CaiPuXqBean.DataBean.CookbookGoodsBean s) {
                        TextView tv = (TextView) LayoutInflater.from(EditCookBookActivity.this).inflate(R.layout.item_shicai_a,
                                mIdFlowlayoutOn, false);
                        tv.setText(s.getGoodsName());
                        return tv;
                    }
                });
            } else {
                mIdFlowlayoutOn.setVisibility(View.GONE);
            }
            Log.i("传过来的数据", new Gson().toJson(list));
        }
        if (resultCode == 89) {
            // Clears list in place and hides the tags; the save button then refuses to submit
            // until ingredients are added again.
            list.clear();
            mIdFlowlayoutOn.setVisibility(View.GONE);

        }
        if (resultCode == 66) {
            // The step text from the "neirong" extra is shown in mBuzhou, which is where the save
            // request reads it.
            cookieStep = data.getStringExtra("neirong");
            mBuzhou.setVisibility(View.VISIBLE);
            mBuzhou.setText(cookieStep);
        }
    }


    /**
     * Lets the user pick an image by camera or gallery through PictureSelector; either way the
     * result returns to onActivityResult with CHOOSE_REQUEST.
     */
    private void showAddImgPopup() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // On API 18 and later, the camera permission is requested first with request code 4.
            // The popup opens only when PermissionUtil reports agreement; forbid only shows a
            // hint.
            permissionUtil = new PermissionUtil(Manifest.permission.CAMERA, 4, EditCookBookActivity.this, new PermissionUtil.PermissionListener() {
                @Override
                public void forbid() {
                    T.showLong(EditCookBookActivity.this, "需要同意拍照权限才能继续使用哦");
                }

                @Override
                public void agree() {
                    BottomPopupWindow.getInstance(EditCookBookActivity.this, new BottomPopupWindow.BottomPopupListener() {
                        @Override
                        public void onCamera() {
                            PictureSelector.create(EditCookBookActivity.this).openCamera(PictureMimeType.ofAll())
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }

                        @Override
                        public void onGallery() {
                            // The gallery allows up to nine items, videos included, and shows them
                            // four per row.
                            PictureSelector.create(EditCookBookActivity.this)
                                    .openGallery(PictureMimeType.ofAll())
                                    .maxSelectNum(9)
                                    .maxVideoSelectNum(Integer.MAX_VALUE)
                                    .isWithVideoImage(true)
                                    .imageSpanCount(4)
                                    .isNotPreviewDownload(false)
                                    .imageEngine(GlideEngine.createGlideEngine())
                                    .selectionMode(PictureConfig.MULTIPLE)
                                    .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                                    .forResult(PictureConfig.CHOOSE_REQUEST);
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).openWindow();
                }
            });
        } else {
            // Older versions open the same popup without asking for permission.
            BottomPopupWindow.getInstance(this, new BottomPopupWindow.BottomPopupListener() {
                @Override
                public void onCamera() {
                    PictureSelector.create(EditCookBookActivity.this).openCamera(PictureMimeType.ofAll())
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

                @Override
                public void onGallery() {
                    PictureSelector.create(EditCookBookActivity.this)
                            .openGallery(PictureMimeType.ofAll())
                            .maxSelectNum(9)
                            .maxVideoSelectNum(Integer.MAX_VALUE)
                            .isWithVideoImage(true)
                            .imageSpanCount(4)
                            .isNotPreviewDownload(false)
                            .imageEngine(GlideEngine.createGlideEngine())
                            .selectionMode(PictureConfig.MULTIPLE)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                            .forResult(PictureConfig.CHOOSE_REQUEST);
                }

                @Override
                public void onCancel() {

                }
            }).openWindow();
        }
    }

    /**
     * Builds the encrypted upload parameters for a file and hands them to post_file; the loading
     * dialog opened here is closed by post_file's callbacks.
     */
    private void loadImage(final File file) {
        //图片上传接口
        showLoading();
        Map<String, Object> parm = new HashMap<>();
        parm.put("userId", MainActivity.useid + "");
        // Only the file name goes into the encrypted data; the bytes travel as a multipart part in
        // post_file.
        parm.put("file", file.getName());
        Logger.i("文件" + file);
        String RouteUrl = "";
        // 加密结果长度补齐为8的倍数，前面补0
        if (DesUtils.des3Encrypt1(DesUtils.mapToStrMap(parm)).length() % 8 != 0) {
            // For example, an encrypted string of length 21 gives 21 % 8 = 5, so 8 - 5 = 3 zeros
            // are prepended and the final data has length 24; a length already divisible by 8 gets
            // no padding.
            for (int i = 0; i < 8 - (DesUtils.des3Encrypt1(DesUtils.mapToStrMap(parm)).length() % 8); i++) {
                RouteUrl = RouteUrl + "0";
            }
        }
        RouteUrl += DesUtils.des3Encrypt1(DesUtils.mapToStrMap(parm));
        // The same three entries are flattened into the URL's query string by mapToStrMap2 and
        // also passed to post_file as params.
        Map<String, Object> cook = new ArrayMap<>();
        cook.put("authenCode", "YOUR_AUTHEN_CODE");
        cook.put("appCode", "YOUR_APP_CODE");
        cook.put("data", RouteUrl);
        Logger.i("全部参数" + RouteUrl);
        ArrayList<File> imgFiles = new ArrayList<>();
        if (file != null) {
            imgFiles.add(file);
        }
        Logger.i("图片的https://www.recipe-server.example/app/util/uploadFile?&" + DesUtils.mapToStrMap2(cook));
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // post_file only enqueues the request, so starting it on the UI thread does not
                // wait for the network.
                post_file("https://www.recipe-server.example/app/util/uploadFile?&" + DesUtils.mapToStrMap2(cook), cook, file);
            }
        });
    }

    /**
     * Posts the file as a multipart part named file, with a 50-second read timeout, and stores the
     * returned path in img and the view form in img2.
     */
    protected void post_file(String url, Map<String, Object> params, final File file) {
        OkHttpClient client = new OkHttpClient();
        //构建body
        MultipartBody.Builder mbody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);//表单类型
        //有文件则添加到mbody中
        if (file != null) {
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/*"), file);
            String filename = file.getName();
            //给Builder添加上传的文件
            mbody.addFormDataPart("file", file.getName(), fileBody);//根据后台的name给这里定义的name值
        }
        //创建表单请求体
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.add(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
            }
        }
        //创建请求
        Request request = new Request.Builder()
                .url(url)
                .post(mbody.build()).tag(this).build();

        //4.建立联系 创建Call对象
        Call call = client.newBuilder()
                .readTimeout(50000, TimeUnit.MILLISECONDS)
                .build().newCall(request);

        //5.发送请求 回调
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.i("失败了", String.valueOf(e.getMessage()));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(EditCookBookActivity.this, "请求超时", Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // A response body can be read only once, so it is read and parsed at this
                    // single point.
                    imageBean = RetrofitUtils.getGson().fromJson(response.body().string(), ImageBean.class);
                    if (imageBean.getResult().isSuccess()) {
                        // Square brackets are stripped from the printed value, so a value printed
                        // as [upload/a.jpg] becomes upload/a.jpg.
                        img = imageBean.getData().getFilePath().toString().replace("[", "");
                        img = img.replace("]", "");

                        img2 = imageBean.getData().getFileView().toString().replace("[", "");
                        img2 = img2.replace("]", "");
                        Logger.i("图片是什么" + img2);

                        hideLoading();

                    } else {
                        final String message = imageBean.getResult().getMessage();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(EditCookBookActivity.this, message, Toast.LENGTH_SHORT).show();
                                hideLoading();
                            }
                        });
                    }
                } else {
                    // A non-2xx reply only logs the status message and body, and img keeps its
                    // previous value.
                    Log.i("成功了2", response.message() + " error : body " + response.body().string());
                    hideLoading();

                }
            }
        });
    }

    /**
     * Puts the image area into its has-image state by hiding the upload hint and showing the
     * delete-image button.
     */
    private void guan() {
        mTvShangchuan.setVisibility(View.GONE);
        mBtDel.setVisibility(View.VISIBLE);

    }

    /**
     * Compresses to JPEG at quality 50 and writes the result to one fixed file, temp.jpg, at the
     * external storage root, so each call overwrites the last. Errors are printed and null is
     * returned.
     */
    public File getFile(Bitmap bitmap) {
        //1.把bitmap转成File
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, outputStream);
        File file = new File(Environment.getExternalStorageDirectory() + "/" + "temp" + ".jpg");
        try {
            // createNewFile leaves an existing temp.jpg in place; the FileOutputStream below then
            // truncates it and overwrites it.
            file.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            InputStream buffin = new ByteArrayInputStream(outputStream.toByteArray());
            int b = 0;
            // Copies the compressed bytes into the file in chunks of 102400 bytes.
            byte[] buffer = new byte[102400];
            while ((b = buffin.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, b);
            }
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the PermissionUtil created in showAddImgPopup, which handles the result for
        // request code 4. An instance recreated while the dialog was open has none.
        if (permissionUtil != null) {
            permissionUtil.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Asks for confirmation before deleting: the right button deletes the recipe, and the left one
     * does nothing here.
     */
    private void goBack() {
        CallPhoneDialog.getInstance(EditCookBookActivity.this,
                getResources().getString(R.string.is_alter2),
                getResources().getString(R.string.cancel), getResources().getString(R.string.affirm),
                new CallPhoneDialog.CallPhoneListener() {
                    @Override
                    public void onRightClick() {
                        shanchucaipu();
                    }

                    @Override
                    public void onLeftClick() {

                    }
                })
                .show();

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The food image and the add-image area open the same picker.
            case R.id.iv_food_img:
                showAddImgPopup();
                break;
            case R.id.ll_add_img:
                showAddImgPopup();
                break;
            case R.id.iv_left_img:
                finish();
                break;
            case R.id.tv_caixi:
                // The cuisine, category, ingredient and step screens all use request code 0, and
                // onActivityResult tells their replies apart by result code.
                startActivityForResult(new Intent(EditCookBookActivity.this, CaiXiDialog.class).putExtra("品类", "123"), 0);
                break;
            case R.id.tv_caipin:
                startActivityForResult(new Intent(EditCookBookActivity.this, CaiPinDialog.class).putExtra("品类", "123"), 0);
                break;
            case R.id.tv_Ingredients:
                // The current list is passed as Serializable so that FoodActivity starts from the
                // existing ingredients.
                startActivityForResult(new Intent(EditCookBookActivity.this, FoodActivity.class).putExtra("list", (Serializable) list).putExtra("userBean", userBean), 0);
                break;
            case R.id.tv_step:
                // The current step text is passed so that BuZhouActivity can edit it.
                startActivityForResult(new Intent(EditCookBookActivity.this, BuZhouActivity.class).putExtra("userBean", userBean).putExtra("步骤", mBuzhou.getText().toString()), 0);
                break;
            case R.id.bt_to_next:
                // Saving needs at least one ingredient; a null list and an empty list both get the
                // same hint and send no request.
                if (list != null) {
                    if (list.size() > 0) {
                        bianjicaipu();
                    } else {
                        Toast.makeText(this, "请添加食材", Toast.LENGTH_SHORT).show();
                        hideLoading();

                    }
                } else {
                    Toast.makeText(this, "请添加食材", Toast.LENGTH_SHORT).show();
                    hideLoading();
                }
                break;
            case R.id.tv_delte:
                goBack();
                break;
            case R.id.bt_del:
                // Clears the image: the placeholder is shown, img becomes empty so the next save
                // sends no image, and the upload hint returns.
                mIvFoodImg.setImageDrawable(getResources().getDrawable(R.mipmap.img03));
                img = "";
                mTvShangchuan.setVisibility(View.VISIBLE);
                mBtDel.setVisibility(View.GONE);
                break;
        }
    }
}
