/*
 * Shows a card with a patient total and six bars, filled from one ResponseOverview. Each bar is a
 * TextView whose height is its count's share of that total. All three constructors run init, which
 * inflates layout_home_table into this view, and setData looks up the children by id on every
 * call, so it can be called again with fresh data. The bars come in measured and qualified pairs
 * for the getBgStatusVO, getBpStatusVO and getBfStatusVO groups, and each bar goes through the
 * same steps: size, show or hide, then place its count label. Every visibility change is also
 * passed to VdsAgent with the same view and value.
 */
package com.zz.doctors.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.scwang.smart.refresh.layout.util.SmartUtil;
import com.zz.doctors.R;
import com.zz.doctors.ui.navhome.navdata.ResponseOverview;

public class HomeTable extends RelativeLayout {


    /**
     * inflate is called with this as root and attachToRoot true, so it returns this view: rootView
     * is the HomeTable itself, and findViewById on it searches the inflated children.
     */
    private View rootView;

    public HomeTable(Context context) {
        super(context);
        init();
    }

    public HomeTable(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, so the child views exist under this RelativeLayout before
     * setData looks them up.
     */
    private void init(){
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_home_table,this,true);
    }

    /**
     * Only a null patient count is handled, by hiding the card and returning before any bar is
     * touched; a later count shows the card again. Otherwise the three status groups and their
     * measured and qualified counts must be non-null, as each is unboxed below.
     */
    public void setData(ResponseOverview responseOverview) {
        // responseOverview itself must be non-null, as it is dereferenced here before any check.
        if (responseOverview.getPatientCount() == null) {
            View cl = rootView.findViewById(R.id.cl);
            cl.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(cl, GONE);
            return;
        }
        // The card is set visible on each call that has a count, which undoes the GONE from an
        // earlier call that had none.
        View cl = rootView.findViewById(R.id.cl);
        cl.setVisibility(VISIBLE);
        VdsAgent.onSetViewVisibility(cl, VISIBLE);
        TextView tv = (TextView) rootView.findViewById(R.id.tv);
        // Appending an empty string turns the Integer into its decimal text, so 120 becomes "120".
        tv.setText(responseOverview.getPatientCount() + "");
        // This value is unboxed in every division and threshold below. A zero count throws nothing
        // here: the float division gives NaN for a zero group, which casts to height 0, and
        // Infinity for a positive group, which the int cast turns into Integer.MAX_VALUE, while
        // patientCount/2 is 0.
        Integer patientCount = responseOverview.getPatientCount();

        // Bar heights are the share of all patients, scaled to 140dp
        Integer bgMeasured = responseOverview.getBgStatusVO().getMeasured();
        TextView tvOne = (TextView) rootView.findViewById(R.id.tvOne);
        TextView tvOneNum = (TextView)rootView.findViewById(R.id.tvOneNum);
        ViewGroup.LayoutParams layoutParams = tvOne.getLayoutParams();
        // Casting the count to float keeps the ratio from being integer-divided to 0. Example: 30
        // of 120 patients, with dp2px(140) at 420 px, gives 0.25 × 420 = 105 px. A group equal to
        // the total fills the whole 140dp, and the int cast drops any fraction.
        layoutParams.height = (int) (((bgMeasured/((float)patientCount))*SmartUtil.dp2px(140)));
        // Setting the params again, rather than only changing the object, makes the view request a
        // new layout so the new height takes effect.
        tvOne.setLayoutParams(layoutParams);

        // A zero group makes the bar INVISIBLE, so it keeps its layout slot, while its label goes
        // GONE and takes no space. A nonzero group must show both again, since an earlier call may
        // have hidden them.
        if (bgMeasured == 0){
            tvOne.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvOne, INVISIBLE);
            tvOneNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvOneNum, GONE);
        }else {
            tvOne.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvOne, VISIBLE);
            tvOneNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvOneNum, VISIBLE);
        }
        // Short bars show the count above the bar, tall ones inside it; the other place is emptied
        if (bgMeasured < (patientCount/2)){
            tvOneNum.setText(bgMeasured+"人");
            tvOne.setText("");
        }else {
            tvOne.setText(bgMeasured+"人");
            tvOneNum.setText("");
        }

        // tvTwo and tvTwoNum take the qualified count of the same getBgStatusVO group, through the
        // same size, visibility and label steps.
        Integer bgQualified = responseOverview.getBgStatusVO().getQualified();
        TextView tvTwo = (TextView) rootView.findViewById(R.id.tvTwo);
        TextView tvTwoNum = (TextView) rootView.findViewById(R.id.tvTwoNum);
        ViewGroup.LayoutParams layoutParams1 = tvTwo.getLayoutParams();
        layoutParams1.height = (int) (((bgQualified/((float)patientCount))*SmartUtil.dp2px(140)));
        tvTwo.setLayoutParams(layoutParams1);

        if (bgQualified == 0){
            tvTwo.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvTwo, INVISIBLE);
            tvTwoNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvTwoNum, GONE);
        }else {
            tvTwo.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvTwo, VISIBLE);
            tvTwoNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvTwoNum, VISIBLE);
        }
        if (bgQualified < (patientCount/2)){
            tvTwoNum.setText(bgQualified+"人");
            tvTwo.setText("");
        }else {
            tvTwo.setText(bgQualified+"人");
            tvTwoNum.setText("");
        }

        // The third pair takes the measured count from getBpStatusVO, which must also be non-null.
        Integer bpMeasured = responseOverview.getBpStatusVO().getMeasured();
        TextView tvThree = (TextView) rootView.findViewById(R.id.tvThree);
        TextView tvThreeNum = (TextView) rootView.findViewById(R.id.tvThreeNum);
        ViewGroup.LayoutParams layoutParams2 = tvThree.getLayoutParams();
        layoutParams2.height = (int) (((bpMeasured/((float)patientCount))*SmartUtil.dp2px(140)));
        tvThree.setLayoutParams(layoutParams2);
        if (bpMeasured == 0){
            tvThree.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvThree, INVISIBLE);
            tvThreeNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvThreeNum, GONE);
        }else {
            tvThree.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvThree, VISIBLE);
            tvThreeNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvThreeNum, VISIBLE);
        }
        if (bpMeasured < (patientCount/2)){
            tvThreeNum.setText(bpMeasured+"人");
            tvThree.setText("");
        }else {
            tvThree.setText(bpMeasured+"人");
            tvThreeNum.setText("");
        }


        // tvFour and tvFourNum show the qualified count of that getBpStatusVO group.
        Integer bpQualified = responseOverview.getBpStatusVO().getQualified();
        TextView tvFour = (TextView) rootView.findViewById(R.id.tvFour);
        TextView tvFourNum = (TextView) rootView.findViewById(R.id.tvFourNum);
        ViewGroup.LayoutParams layoutParams3 = tvFour.getLayoutParams();
        layoutParams3.height = (int) (((bpQualified/((float)patientCount))*SmartUtil.dp2px(140)));
        tvFour.setLayoutParams(layoutParams3);

        if (bpQualified == 0){
            tvFour.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvFour, INVISIBLE);
            tvFourNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvFourNum, GONE);
        }else {
            tvFour.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvFour, VISIBLE);
            tvFourNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvFourNum, VISIBLE);
        }
        if (bpQualified < (patientCount/2)){
            tvFourNum.setText(bpQualified+"人");
            tvFour.setText("");
        }else {
            tvFour.setText(bpQualified+"人");
            tvFourNum.setText("");
        }


        // The last group, getBfStatusVO, feeds its measured count to tvFive and tvFiveNum.
        Integer bfMeasured = responseOverview.getBfStatusVO().getMeasured();
        TextView tvFive = (TextView) rootView.findViewById(R.id.tvFive);
        TextView tvFiveNum = (TextView) rootView.findViewById(R.id.tvFiveNum);
        ViewGroup.LayoutParams layoutParams4 = tvFive.getLayoutParams();
        layoutParams4.height = (int) (((bfMeasured/((float)patientCount))*SmartUtil.dp2px(140)));
        tvFive.setLayoutParams(layoutParams4);

        if (bfMeasured == 0){
            tvFive.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvFive, INVISIBLE);
            tvFiveNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvFiveNum, GONE);
        }else {
            tvFive.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvFive, VISIBLE);
            tvFiveNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvFiveNum, VISIBLE);
        }
        if (bfMeasured < (patientCount/2)){
            tvFiveNum.setText(bfMeasured+"人");
            tvFive.setText("");
        }else {
            tvFive.setText(bfMeasured+"人");
            tvFiveNum.setText("");
        }


        // tvSix and tvSixNum take getBfStatusVO's qualified count. Each call with a count sets
        // every bar's height, visibility and text, so nothing carries over from an earlier call.
        Integer bfQualified = responseOverview.getBfStatusVO().getQualified();
        TextView tvSix = (TextView) rootView.findViewById(R.id.tvSix);
        TextView tvSixNum = (TextView) rootView.findViewById(R.id.tvSixNum);
        ViewGroup.LayoutParams layoutParams5 = tvSix.getLayoutParams();
        layoutParams5.height = (int) (((bfQualified/((float)patientCount))*SmartUtil.dp2px(140)));
        tvSix.setLayoutParams(layoutParams5);

        if (bfQualified == 0){
            tvSix.setVisibility(INVISIBLE);
            VdsAgent.onSetViewVisibility(tvSix, INVISIBLE);
            tvSixNum.setVisibility(GONE);
            VdsAgent.onSetViewVisibility(tvSixNum, GONE);
        }else {
            tvSix.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvSix, VISIBLE);
            tvSixNum.setVisibility(VISIBLE);
            VdsAgent.onSetViewVisibility(tvSixNum, VISIBLE);
        }
        if (bfQualified < (patientCount/2)){
            tvSixNum.setText(bfQualified+"人");
            tvSix.setText("");
        }else {
            tvSix.setText(bfQualified+"人");
            tvSixNum.setText("");
        }



    }
}
