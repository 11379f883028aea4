/*
 * Activity that shows an image with two buttons. The left one finishes the activity. The right one
 * takes the image's bitmap and writes it as a JPEG to a fixed file under external storage. A toast
 * is shown and the activity finishes only when that write succeeds. On an I/O failure the trace is
 * printed and the screen stays open.
 */
package beldara.com.stcpproduct.widget.popupwindow;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import beldara.com.stcpproduct.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WeiXinDialog extends Activity implements View.OnClickListener{

    private TextView mTvLeft;
    private TextView mTvRight;
    private static File mPhotoFile;
    private ImageView mImTupian;
    private ImageView mIvClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_erweimabangding);
        initView();
        initData();
    }
    private void initView() {
        mTvLeft = (TextView) findViewById(R.id.tv_left);
        mTvRight = (TextView) findViewById(R.id.tv_right);
        mImTupian = (ImageView) findViewById(R.id.im_tupian);
        mTvLeft.setOnClickListener(this);
        mTvRight.setOnClickListener(this);
    }

    private void initData() {
    }
    /**
     * 保存到本地
     */
    public void saveBitmapFile(Bitmap bitmap){

        File file = new File("/sdcard/1delete/");
        if(!file.exists())
            file.mkdir();
        File file1 = new File("/sdcard/1delete/1.jpg");
        BufferedOutputStream bos = null;
        try{
            bos = new BufferedOutputStream(new FileOutputStream(file1));
            //将图片压缩到流中
            bitmap.compress(Bitmap.CompressFormat.JPEG,100, bos);
            bos.flush();
            bos.close();
            // These lines are reached only when no IOException was thrown. A missing directory
            // surfaces as FileNotFoundException, which is caught below.
            Toast.makeText(WeiXinDialog.this,"保存成功",Toast.LENGTH_LONG).show();
            finish();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try { bos.close(); } catch (IOException ignored) { }
            }
        }
    }

    /**
     * 删除本地保存的图片
     */
    public void deleteFile(View v) {
        // The View parameter is not read. The signature matches what a layout onClick attribute
        // requires.
        File file = new File("/sdcard/1spray/1.png");
        if (file.exists()) {
            file.delete();
        }
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_left:
                finish();
                break;
            case R.id.tv_right:
                mImTupian.buildDrawingCache(true);
                mImTupian.buildDrawingCache();
                // The cast requires the image view to hold a BitmapDrawable; any other drawable
                // type throws ClassCastException here.
                BitmapDrawable drawable = (BitmapDrawable) mImTupian.getDrawable();
                Bitmap bitmap = drawable.getBitmap();
                saveBitmapFile(bitmap);
        }
    }
}
