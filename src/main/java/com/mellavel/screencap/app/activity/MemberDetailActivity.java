/*
 * Purchase screen for a goods group: initData fetches the group for the app's channel through
 * KotlinUtils.getGoodList, makes the first good with selectedSwitch current and shows its price
 * and saving. Taps on the list change the current good and both labels. isWechatPay, set by the
 * two pay rows, picks the PayChannel that AhzyLib.pay receives with the current good's id and real
 * price, and a successful pay finishes the screen. The back key and the header's back icon both
 * open WaiverOfferDialog instead of leaving directly, and onDestroy calls the adapter's
 * finishCountDown.
 */
package com.mellavel.screencap.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellavel.screencap.app.R;
import com.mellavel.screencap.app.adapter.MemberListAdapter;
import com.mellavel.screencap.app.dialog.TwoBtnDialog;
import com.mellavel.screencap.app.dialog.WaiverOfferDialog;
import com.mellavel.screencap.app.utils.KotlinUtils;
import com.welsalia.common.AhzyLib;
import com.welsalia.common.data.bean.GoodInfo;
import com.welsalia.common.data.bean.PayChannel;
import com.welsalia.frame.base.BaseActivity;
import com.welsalia.frame.utils.ToastUtil;
import com.welsalia.frame.utils.Utils;
import com.welsalia.frame.view.HeaderLayout;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.LogUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_member_detail)
public class MemberDetailActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.header_layout)
    HeaderLayout header_layout;

    @ViewInject(R.id.recyclerGoodsView)
    RecyclerView recyclerGoodsView;

    @ViewInject(R.id.tv_discount_price)
    TextView tv_discount_price;

    @ViewInject(R.id.tv_sure_money)
    TextView tv_sure_money;

    @ViewInject(R.id.iv_ali)
    ImageView iv_ali;

    @ViewInject(R.id.iv_wechat)
    ImageView iv_wechat;

    @ViewInject(R.id.layout_ali_pay)
    RelativeLayout layout_ali_pay;

    @ViewInject(R.id.layout_wechat_pay)
    RelativeLayout layout_wechat_pay;

    @ViewInject(R.id.tv_pay_money)
    TextView tv_pay_money;

    @ViewInject(R.id.tv_app_privacy)
    TextView tv_app_privacy;

    /**
     * Position of the current good; stays 0 until initGoodsInfo finds a good with selectedSwitch
     * set.
     */
    private int mMemberIndex = 0;
    /**
     * Defaults to true, so PayChannel.WEPAY is used unless layout_ali_pay is tapped.
     */
    private boolean isWechatPay = true;
    private MemberListAdapter mListAdapter;

    @Override
    protected void onViewCreated(Bundle savedInstanceState) {
        header_layout.setOnLeftImageViewClickListener(()->{
            exitPage();
        });
        // An adapter already present is reused; a new one starts with mMemberIndex as its current
        // index.
        if (mListAdapter == null){
            mListAdapter = new MemberListAdapter(mMemberIndex);
        }
        recyclerGoodsView.setAdapter(mListAdapter);
        // A tap moves the current index and redraws the whole list, then the labels show the
        // tapped good's real price and originalPrice minus realPrice; for example 30 and 18 give
        // "已优惠12.0元".
        mListAdapter.setOnItemClickListener((adapter, view, position) -> {
            mListAdapter.setCurrIndex(position);
            mListAdapter.notifyDataSetChanged();
            GoodInfo infoEntity  = (GoodInfo)mListAdapter.getData().get(position);
            runOnUiThread(()->{
                tv_pay_money.setText(""+infoEntity.getRealPrice());
                tv_discount_price.setText("已优惠" + sub(infoEntity.getOriginalPrice().doubleValue(), infoEntity.getRealPrice()) + "元");
            });
        });
    }

    private void exitPage(){
        // Confirming finishes the screen; cancelling only closes the dialog and keeps the user
        // here.
        WaiverOfferDialog twoBtnDialog = WaiverOfferDialog.buildDialog();
        twoBtnDialog.setTwoBtnListener(new TwoBtnDialog.TwoBtnListener() {
            @Override
            public void sure() {
                twoBtnDialog.dismiss();
                finish();
            }
            @Override
            public void cancel() {
                twoBtnDialog.dismiss();
            }
        });
        twoBtnDialog.setMargin(35).show(getSupportFragmentManager(), TwoBtnDialog.class.getName());
    }

    @Override
    protected void initData() {
        initGoodsInfo();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        layout_wechat_pay.setOnClickListener(this);
        layout_ali_pay.setOnClickListener(this);
        tv_app_privacy.setOnClickListener(this);
        tv_sure_money.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_sure_money){
            if (mListAdapter!=null){
                // The good at the adapter's current index is paid for; nothing happens when
                // getItem returns null.
                GoodInfo currentGoods = mListAdapter.getItem(mListAdapter.getCurrIndex());
                if (currentGoods!=null){
                    AhzyLib.INSTANCE.pay(mContext,isWechatPay ? PayChannel.WEPAY: PayChannel.ALIPAY, currentGoods.getId(), currentGoods.getRealPrice(), new Function3<Boolean, Integer, String, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean, Integer code, String errorMsg) {
                            LogUtils.e("TAG","aBoolean:"+aBoolean+";errorMsg:"+errorMsg);
                            if (aBoolean){
                                ToastUtil.show(mContext,"开通成功");
                                finish();
                            }else {
                                ToastUtil.show(mContext,"已取消支付");
                            }
                            return null;
                        }
                    });
                }
            }
        }else if (id == R.id.tv_app_privacy){
            Intent webIntent = new Intent(mContext, WebViewActivity.class);
            webIntent.putExtra("title","会员服务政策");
            webIntent.putExtra("link", "http://agreements.example:8080/#/news/members_agreement/vivo/593");
            startActivity(webIntent);
        }else if (id == R.id.layout_wechat_pay){
            isWechatPay = true;
            runOnUiThread(()->{
                iv_wechat.setImageResource(R.mipmap.ic_check_sel);
                iv_ali.setImageResource(R.mipmap.ic_check_nor);
            });
        }else if (id == R.id.layout_ali_pay){
            isWechatPay = false;
            runOnUiThread(()->{
                iv_ali.setImageResource(R.mipmap.ic_check_sel);
                iv_wechat.setImageResource(R.mipmap.ic_check_nor);
            });
        }
    }


    // 按渠道取商品组 id,取不到时使用 test 渠道的商品组
    public static String getGoodsGroupId(Context context){
        // The channel table is parsed from this literal again on every call; nothing is cached.
        Map<String, String> tMap = JSON.parseObject("{\"test\":\"1635828763348533250\", \"xiaomi\":\"1635842426830606337\", \"oppo\":\"1635833357801639938\", \"vivo\":\"1635828838069981186\", \"huawei\":\"1635836157331865602\", \"baidu\":\"1635828763348533250\", \"qq\":\"1635842580497321986\"}",Map.class);
        String id = tMap.get(AhzyLib.INSTANCE.getUmengChannel(context));
        if (!Utils.isNotEmpty(id)){
            id = "1635828763348533250";
        }
        return id;
    }

    private void initGoodsInfo(){
        // UI changes in this callback are wrapped in runOnUiThread, so it works whether or not the
        // callback arrives on the main thread.
        KotlinUtils.INSTANCE.getGoodList(getGoodsGroupId(mContext), (list)->{
            // An empty list returns early, leaving the adapter without new data and the price
            // labels unchanged.
            if (list.size() == 0){
                Log.e("TAG","good size is empty");
                return;
            }
            Log.e("TAG","商品组信息：\r\n" + new Gson().toJson(list));
            for (int i = 0;i < list.size();i++) {
                GoodInfo goodInfo = (GoodInfo) list.get(i);
                // Boolean.TRUE.equals treats a null getSelectedSwitch as false; the first match
                // wins, and with no match mMemberIndex keeps its earlier value.
                if (Boolean.TRUE.equals(goodInfo.getSelectedSwitch())) {
                    mMemberIndex = i;
                    break;
                }
            }

            runOnUiThread(()->{
                if (mListAdapter != null){
                    mListAdapter.setCurrIndex(mMemberIndex);
                    mListAdapter.setNewData(list);
                    if (Utils.isNotEmpty(mListAdapter.getData())){
                        if (mListAdapter.getData().size() > 0){
                            GoodInfo infoEntity = (GoodInfo) mListAdapter.getData().get(mMemberIndex);
                            tv_pay_money.setText("" + infoEntity.getRealPrice());
                            tv_discount_price.setText("已优惠" + sub(infoEntity.getOriginalPrice().doubleValue(), infoEntity.getRealPrice()) + "元");
                        }
                    }
                }
            });

        });
    }

    /**
     * BigDecimal.valueOf uses each double's shortest decimal form, so 0.3 minus 0.1 gives 0.2
     * instead of the 0.19999999999999998 that plain double subtraction gives.
     */
    public double sub(double v1, double v2) {
        BigDecimal b1 = BigDecimal.valueOf(v1);
        BigDecimal b2 = BigDecimal.valueOf(v2);
        return b1.subtract(b2).doubleValue();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed to exitPage and super.onKeyDown is skipped for it; other keys go
        // to super as usual.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the adapter is assigned only in onViewCreated.
        if (mListAdapter!=null){
            mListAdapter.finishCountDown();
        }
    }
}
