/*
 * Collects a doctor's profile and submits it through UserInfoPresenter: identity fields, hospital,
 * department, title, avatar, two certificate images, specialties and synopsis. initView wires
 * every row. Hospital, department and title come back from separate activities through
 * onActivityResult, keyed by the request codes. Images pass a size check, are compressed and then
 * uploaded, and the upload callbacks store the returned URLs in user_img and cerList. When the
 * intent carries needRequest, initData fetches the stored profile, fills the form and locks the
 * identity rows if name and birthday exist. Submit validates the required rows, then sends view
 * text together with userBirthday, userSex, hospListId and the joined certificate URLs, and
 * doctorInfoAddSuccess routes by idStatus.
 */
package com.zz.doctors.ui.navme.activity

import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.allen.library.RxHttpUtils
import com.allen.library.bean.BaseData
import com.allen.library.interceptor.Transformer
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.hjq.permissions.XXPermissions
import com.hjq.toast.ToastUtils
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.MainActivity
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.MyCommonAllObserver
import com.zz.doctors.http.okhttp.api.UserApi
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo
import com.zz.doctors.http.okhttp.response.ResponseHosp
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.ResponseValueItem
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartment
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartmentItem
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.http.okhttp.response.navuser.ResponseHospListItem
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navme.mvp.DepartmentPresenter
import com.zz.doctors.ui.navme.mvp.DepartmentView
import com.zz.doctors.ui.navme.mvp.UserInfoPresenter
import com.zz.doctors.ui.navme.mvp.UserInfoView
import com.zz.doctors.utils.CommonUtils
import com.zz.doctors.utils.HospListManager
import com.zz.doctors.utils.IMGCompressUtils
import com.zz.doctors.utils.clickWithTrigger
import com.zz.doctors.widget.img.GridImageAdapters
import com.zz.widget.layout.SettingBar
import com.zz.base.BaseAdapter
import java.util.ArrayList
import java.util.Calendar

/**
 * desc   : 用户基本信息
 */

@CreatePresenter(presenter = [UserInfoPresenter::class, DepartmentPresenter::class])
class UserInfoActivity : AppMvpActivity<UserInfoPresenter>(), BaseAdapter.OnChildClickListener, UserInfoView,
    DepartmentView {

    /**
     * Loaded from HospListManager in initView and read with !! there and in the autocomplete
     * listener, so it must be non-null by then.
     */
    private var hospList: List<ResponseHosp>? = null
    /**
     * The suggestions are filtered, so the item listener looks a picked name up in hospList.
     */
    private val hospListName: ArrayList<String> = ArrayList()
    /**
     * Starts at -1 and is set by an autocomplete pick, by the hospital activity result or by the
     * prefill's numeric hospId. Submit sends it as a string, so "-1" goes out if none of those
     * happened.
     */
    private var hospListId: Int = -1
    /**
     * Backs the hospital autocomplete with hospListName, in the same order as hospList.
     */
    private var searchAdapter: ArrayAdapter<String>? = null

    /**
     * Filled from onActivityResult extras. selectHospItem also gates the department row and
     * supplies its hospId extra.
     */
    private var selectDeptItem: ResponseDepartmentItem? = null
    private var selectHospItem: ResponseHospListItem? = null
    private var selectTitleItem: ResponseValueItem? = null
    /**
     * The three codes must stay distinct, because onActivityResult tells the results apart by them
     * alone.
     */
    private val REQUEST_HOSP = 1
    private val REQUEST_DEPT = 2
    private val REQUEST_TITLE = 3

    //职业资格证
    private val cerList = mutableListOf("", "")

    /**
     * 1 for rb0 and 2 for rb1. It stays 1 until the radio group reports a change or the prefill
     * sets the stored sex.
     */
    private var userSex = 1
    /** The birthday sent on submit: the stored one from the prefill, or the date picked. */
    private var userBirthday = ""

    /**
     * Avatar URL sent on submit. It comes from the last avatar upload or from the prefill, and
     * stays empty if neither happened.
     */
    private var user_img = ""
    /**
     * As a lateinit, it must be assigned before onChildClick or deleteOssFileSuccess reads it, or
     * Kotlin throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: GridImageAdapters

    @PresenterVariable
    private lateinit var userInfoPresenter: UserInfoPresenter

    @PresenterVariable
    private lateinit var departmentPresenter: DepartmentPresenter

    /**
     * Built by initDoctorTitlePicker and initDepartmentTitlePicker. Their select callbacks index
     * into responseDoctorTitle and responseDepartment, so the matching list must be set before a
     * pick is returned.
     */
    private lateinit var doctorTitleOptions: OptionsPickerView<String>
    private lateinit var departmentTitleOptions: OptionsPickerView<String>
    /**
     * Set by the success callbacks just before the picker is filled and shown, so picker positions
     * map to the same indices here.
     */
    private lateinit var responseDoctorTitle: ResponseValue
    private lateinit var responseDepartment: ArrayList<ResponseDepartmentItem>

    /**
     * Written by the picker callbacks with the chosen item's value or departmentId as a string.
     */
    private var doctorTitleId = ""
    private var departmentId = ""

    override fun getLayoutId(): Int {
        return R.layout.activity_user_info_new
    }

    override fun initView() {
        // The result comes back to onActivityResult under REQUEST_HOSP and sets the row text,
        // selectHospItem and hospListId.
        findViewById<SettingBar>(R.id.sbHosp).setOnClickListener {
            startActivityForResult(Intent(this, AddHospitalActivity::class.java), REQUEST_HOSP)
        }
        findViewById<SettingBar>(R.id.et_user_department).setOnClickListener {
            // Only onActivityResult sets selectHospItem, so a hospital typed in the autocomplete
            // or filled by the prefill does not unlock this row.
            if (selectHospItem == null) {
                toast("请先输入所在医院！")
                return@setOnClickListener
            }
            val intent = Intent(this, AddDeptActivity::class.java)
            intent.putExtra("hospId", selectHospItem?.hospId)
            startActivityForResult(intent, REQUEST_DEPT)
        }
        // The picked title returns under REQUEST_TITLE and only sets the row text.
        findViewById<SettingBar>(R.id.nav_case_user_position).setOnClickListener {
            startActivityForResult(Intent(this, AddTitleActivity::class.java), REQUEST_TITLE)
        }

        // Built here so departmentSuccess can call setPicker and show on it.
        initDepartmentTitlePicker()

        // Names are appended in hospList order. An empty list gives no suggestions, and each call
        // to initView would append the names again.
        hospList = HospListManager.getHospList(getContext())
        for (hosp in hospList!!) {
            hospListName.add(hosp.hospName)
        }
        searchAdapter = ArrayAdapter<String>(
            this,
            android.R.layout.simple_list_item_1, hospListName
        )
        findViewById<AutoCompleteTextView>(R.id.et_user_hospital_s).setAdapter(searchAdapter)
        //设置autocompletetextview选择项目点击监听
        findViewById<AutoCompleteTextView>(R.id.et_user_hospital_s).setOnItemClickListener { parent, view, position, id ->
            hospListId = hospList!!.first { it.hospName == parent.getItemAtPosition(position) }.hospId
            // Clears the department so submit's required-department check fails until one is
            // chosen again.
            findViewById<SettingBar>(R.id.et_user_department).setRightText("")
        }

        // Only rb0 and rb1 change userSex; any other id leaves it unchanged.
        findViewById<RadioGroup>(R.id.rg_sex).setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb0 -> {
                    userSex = 1
                }
                R.id.rb1 -> {
                    userSex = 2
                }
                else -> {

                }
            }
        }

        findViewById<SettingBar>(R.id.sb_person_data_avatar).setOnClickListener {
            // One oversized file aborts the whole selection with a toast. Otherwise every file is
            // compressed, the compressed files' absolute paths are uploaded, and
            // uploadImagesSuccess keeps the first returned URL as user_img.
            ImageSelectActivity.Basestart(this,
                1,
                object : ImageSelectActivity.OnPhotoSelectListener {
                    override fun onSelected(data: MutableList<String>?) {
                        // data!! throws if the picker reports null instead of a list.
                        for (i in data!!.indices) {
                            if (IMGCompressUtils.isUpComputeSize(data[i])) {
                                ToastUtils.show(getString(R.string.img_check_size_tips))
                                return
                            }
                        }
                        IMGCompressUtils.compressorImage(data.size, getContext(), data) { listImages ->
                            val imgList: ArrayList<String> = ArrayList()
                            for (i in listImages.indices) {
                                imgList.add(listImages[i].absolutePath)
                            }
                            userInfoPresenter.uploadImgs(imgList)
                        }
                    }

                    override fun onCancel() {}
                })
        }



        findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).setOnClickListener {
            // The indexed set becomes Calendar.set(1970, 0, 1), so the picker opens at 1 January
            // 1970 (month is zero-based).
            val selectedDate = Calendar.getInstance()
            selectedDate[1970, 0] = 1
            // The picked date is formatted once by CommonUtils.getTime for userBirthday and again
            // for the row, so both hold the same text.
            TimePickerBuilder(this) { date, v ->
                userBirthday = CommonUtils.getTime(date)
                findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).setRightText(
                    CommonUtils.getTime(
                        date
                    )
                )
            }.setTitleText("出生年月")
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.GRAY)
                .setCancelColor(Color.GRAY)
                .setDate(selectedDate)
                .build()
                .show()
        }

        findViewById<AppCompatButton>(R.id.btn_userinfo_submit).clickWithTrigger {

            // The checks run in order; the first empty field shows its toast and stops the submit.
            if (findViewById<AppCompatEditText>(R.id.et_user_name).text.isNullOrEmpty()) {
                ToastUtils.show("请输入姓名")
                return@clickWithTrigger
            }
            if (findViewById<AppCompatEditText>(R.id.et_user_email).text.isNullOrEmpty()) {
                ToastUtils.show("请输入邮箱")
                return@clickWithTrigger
            }
            if (findViewById<SettingBar>(R.id.sbHosp).rightText.isNullOrEmpty()) {
                ToastUtils.show("请输入所在医院")
                return@clickWithTrigger
            }
            if (findViewById<SettingBar>(R.id.et_user_department).rightText.isNullOrEmpty()) {
                ToastUtils.show("请输入所在科室")
                return@clickWithTrigger
            }
            if (findViewById<SettingBar>(R.id.nav_case_user_position).rightText.isNullOrEmpty()) {
                ToastUtils.show("请输入职称")
                return@clickWithTrigger
            }

            // Both slots start as empty strings and are filled only by uploadCerSuccess or by the
            // prefill, so both certificates must be present.
            if (cerList.contains("")) {
                ToastUtils.show("请上传职业资格证")
                return@clickWithTrigger
            }

            // For example, "a.jpg" and "b.jpg" become "a.jpg;b.jpg", the same format the prefill
            // splits on ";".
            var list = cerList[0] + ";" + cerList[1]

            // The arguments are positional and must follow the RequestDoctorInfo constructor
            // order. After a prefill, the birthday bar shows the age, so the stored birthday is
            // sent instead.
            userInfoPresenter.doctorInfoAdd(RequestDoctorInfo(
                userBirthday,
                findViewById<SettingBar>(R.id.et_user_department).rightText.toString(),
                findViewById<AppCompatEditText>(R.id.et_user_email).text.toString(),
                findViewById<AppCompatEditText>(R.id.et_user_goodCondition).text.toString(),
                hospListId.toString(),
                findViewById<SettingBar>(R.id.sbHosp).rightText.toString(),
                0,
                findViewById<AppCompatEditText>(R.id.et_user_name).text.toString(),
                user_img,
                findViewById<SettingBar>(R.id.nav_case_user_position).rightText.toString(),
                list,
                userSex,
                findViewById<AppCompatEditText>(R.id.et_user_synopsis).text.toString()
            ))
        }


        // Opens the picker only when every requested permission is granted. A denial does nothing.
        findViewById<RelativeLayout>(R.id.rlOne).setOnClickListener {
            XXPermissions.with(getContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request { _, all ->
                    if (all) {
                        ImageSelectActivity.Basestart(
                            this, 1,
                            object : ImageSelectActivity.OnPhotoSelectListener {
                                override fun onSelected(data: MutableList<String>?) {

                                    for (i in data!!.indices) {
                                        if (IMGCompressUtils.isUpComputeSize(data[i])) {
                                            ToastUtils.show(getString(R.string.img_check_size_tips))
                                            return
                                        }
                                    }
                                    IMGCompressUtils.compressorImage(
                                        data.size,
                                        getContext(),
                                        data
                                    ) { listImages ->
                                        val imgList: ArrayList<String> = ArrayList()
                                        for (i in listImages.indices) {
                                            imgList.add(listImages[i].absolutePath)
                                        }
                                        // Slot 1 makes uploadCerSuccess write cerList[0] and show
                                        // the image in ivOne.
                                        userInfoPresenter.uploadCerImgs(imgList, 1)
                                    }
                                }

                                override fun onCancel() {}
                            })
                    }
                }
        }

        // Same flow as the first certificate area, but for the second slot.
        findViewById<RelativeLayout>(R.id.rlTwo).setOnClickListener {
            XXPermissions.with(getContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request { _, all ->
                    if (all) {
                        ImageSelectActivity.Basestart(
                            this, 1,
                            object : ImageSelectActivity.OnPhotoSelectListener {
                                override fun onSelected(data: MutableList<String>?) {

                                    for (i in data!!.indices) {
                                        if (IMGCompressUtils.isUpComputeSize(data[i])) {
                                            ToastUtils.show(getString(R.string.img_check_size_tips))
                                            return
                                        }
                                    }
                                    IMGCompressUtils.compressorImage(
                                        data.size,
                                        getContext(),
                                        data
                                    ) { listImages ->
                                        val imgList: ArrayList<String> = ArrayList()
                                        for (i in listImages.indices) {
                                            imgList.add(listImages[i].absolutePath)
                                        }
                                        // Slot 2 routes the returned URL to cerList[1] and ivTwo.
                                        userInfoPresenter.uploadCerImgs(imgList, 2)
                                    }
                                }

                                override fun onCancel() {}
                            })
                    }
                }
        }


        findViewById<AppCompatEditText>(R.id.et_user_synopsis).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Shows the current length against 1000; for example, 25 characters display
                // "25/1000".
                findViewById<TextView>(R.id.tvNum).text = "${s.toString().length}/1000"
            }

        })

        findViewById<AppCompatEditText>(R.id.et_user_goodCondition).addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Same counter as the synopsis, shown in tvNum2 for the specialties field.
                findViewById<TextView>(R.id.tvNum2).text = "${s.toString().length}/1000"
            }

        })
    }

    override fun initData() {

        // The extra defaults to false, so without it the form stays blank and every value comes
        // from user input.
        if (intent.getBooleanExtra("needRequest", false)) {

            RxHttpUtils.createApi(UserApi::class.java).getDoctorInfo()
                .compose(Transformer.switchSchedulers())
                .subscribe(object : MyCommonAllObserver<BaseData<ResponseDoctorInfo>>() {
                    override fun onSuccess(result: BaseData<ResponseDoctorInfo>) {
                        result.apply {

                            // The birthday row is relabeled to show data.age with no icon, while
                            // userBirthday keeps the stored date for submit.
                            findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).leftText =
                                "年龄"
                            findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).rightText =
                                data.age.toString()
                            findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).setRightIcon(
                                null
                            )

                            findViewById<SettingBar>(R.id.et_user_department).rightText =
                                data.department

                            findViewById<AppCompatEditText>(R.id.et_user_email).setText(data.email)
                            findViewById<AppCompatEditText>(R.id.et_user_goodCondition).setText(
                                data.goodCondition
                            )

                            // hospId arrives as a string. "12" sets 12, while a non-numeric value
                            // keeps the current id, -1 if nothing was picked yet.
                            if (data.hospId.isNotEmpty()) {
                                hospListId = data.hospId.toIntOrNull() ?: hospListId
                            }


                            findViewById<SettingBar>(R.id.sbHosp).apply {
                                rightText = data.hospital
                            }


                            findViewById<AppCompatEditText>(R.id.et_user_name).setText(data.name)

                            findViewById<SettingBar>(R.id.nav_case_user_position).rightText =
                                data.position

                            findViewById<AppCompatEditText>(R.id.et_user_synopsis).setText(
                                data.synopsis
                            )

                            // Keeping the stored photo means a resubmit without a new upload sends
                            // the same avatar URL.
                            user_img = data.photo
                            GlideApp.with(findViewById<AppCompatImageView>(R.id.nav_case_user_info_img_photo).context)
                                .load(user_img)
                                .transform(
                                    MultiTransformation(
                                        CenterCrop(),
                                        CircleCrop()
                                    )
                                )
                                .into(findViewById<AppCompatImageView>(R.id.nav_case_user_info_img_photo))

                            // The radio group is hidden and the sex is shown as text in layout_sex
                            // instead, so userSex can no longer change from the UI.
                            findViewById<RadioGroup>(R.id.rg_sex).visibility = View.GONE

                            findViewById<SettingBar>(R.id.layout_sex).rightView
                                .setTextColor(resources.getColor(R.color.black))

                            findViewById<SettingBar>(R.id.layout_sex).rightView.setTextSize(
                                17f
                            )

                            // Only 1 shows as male; any other value shows as female. The stored
                            // sex and birthday are what submit sends back.
                            userSex = data.sex
                            userBirthday = data.brithday
                            if (data.sex == 1) {
                                findViewById<SettingBar>(R.id.layout_sex).rightText = "男"
                            } else {
                                findViewById<SettingBar>(R.id.layout_sex).rightText = "女"
                            }


                            // "a;b" yields two URLs for the two slots. A value without ";"
                            // (including an empty string) yields one item, so both slots stay
                            // empty and submit blocks until both certificates are uploaded.
                            val list = data.practiceCertificate.split(";")

                            if (list.size > 1) {
                                GlideApp.with(findViewById<ImageView>(R.id.ivOne).context)
                                    .load(list[0])
                                    .into(findViewById<ImageView>(R.id.ivOne))
                                cerList[0] = list[0]
                                GlideApp.with(findViewById<ImageView>(R.id.ivTwo).context)
                                    .load(list[1])
                                    .into(findViewById<ImageView>(R.id.ivTwo))

                                cerList[1] = list[1]
                            }

                            // The lock applies only when both name and stored birthday are
                            // non-empty. It disables name, birthday, each sex button, both
                            // certificate areas, hospital, department and title, and removes the
                            // right icons.
                            if (!TextUtils.isEmpty(data.name) && !TextUtils.isEmpty(data.brithday)) {

                                findViewById<AppCompatEditText>(R.id.et_user_name).setEnabled(
                                    false
                                )

                                findViewById<SettingBar>(R.id.nav_case_user_info_sb_birthday).setEnabled(
                                    false
                                )

                                var childCount =
                                    findViewById<RadioGroup>(R.id.rg_sex).getChildCount()
                                for (i in 0 until childCount) {
                                    findViewById<RadioGroup>(R.id.rg_sex).getChildAt(i)
                                        .setEnabled(false)
                                }

                                findViewById<RelativeLayout>(R.id.rlOne).setEnabled(false)
                                findViewById<RelativeLayout>(R.id.rlTwo).setEnabled(false)
                                findViewById<SettingBar>(R.id.sbHosp).setEnabled(false)
                                findViewById<SettingBar>(R.id.et_user_department).setEnabled(
                                    false
                                )
                                findViewById<SettingBar>(R.id.nav_case_user_position).setEnabled(
                                    false
                                )

                                findViewById<SettingBar>(R.id.sbHosp).setRightIcon(null)
                                findViewById<SettingBar>(R.id.et_user_department).setRightIcon(
                                    null
                                )
                                findViewById<SettingBar>(R.id.nav_case_user_position).setRightIcon(
                                    null
                                )
                            }

                        }
                    }

                    // Failures are ignored, leaving the form in the state initView set up.
                    override fun onError(errorMsg: String) {
                    }
                })
        }

    }

    /**
     * The custom layout's finish button calls returnData, which runs the select callback, and then
     * dismisses. options1 indexes responseDoctorTitle to set the row text and doctorTitleId.
     */
    private fun initDoctorTitlePicker() {
        doctorTitleOptions =
            OptionsPickerBuilder(getActivity()) { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                findViewById<SettingBar>(R.id.nav_case_user_position).apply {
                    rightText = responseDoctorTitle[options1].name
                }

                doctorTitleId = responseDoctorTitle[options1].value
            }
                .setLayoutRes(
                    R.layout.pickerview_custom_options
                ) { v ->
                    //常用相关点击事件都在这里完成
                    var tvTitle = v.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = "选择医生职称"
                    var tvSubmit: TextView = v.findViewById<TextView>(R.id.tv_finish)
                    val ivCancel: TextView = v.findViewById(R.id.iv_cancel)
                    tvSubmit.setOnClickListener {
                        //返回数据
                        doctorTitleOptions.returnData()
                        doctorTitleOptions.dismiss()
                    }
                    ivCancel.setOnClickListener {
                        //取消
                        doctorTitleOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setOutSideCancelable(false)
                .build()
    }

    /**
     * Same pattern as the title picker, but over responseDepartment; it sets the department row
     * text and departmentId.
     */
    private fun initDepartmentTitlePicker() {
        departmentTitleOptions =
            OptionsPickerBuilder(getActivity()) { options1, option2, options3, v ->
                //返回的分别是三个级别的选中位置
                findViewById<SettingBar>(R.id.et_user_department).apply {
                    rightText = responseDepartment[options1].departmentName
                }

                departmentId = responseDepartment[options1].departmentId.toString()
            }
                .setLayoutRes(
                    R.layout.pickerview_custom_options
                ) { v ->
                    //常用相关点击事件都在这里完成
                    var tvTitle = v.findViewById<TextView>(R.id.tv_title)
                    tvTitle.text = "选择科室"
                    var tvSubmit: TextView = v.findViewById<TextView>(R.id.tv_finish)
                    val ivCancel: TextView = v.findViewById(R.id.iv_cancel)
                    tvSubmit.setOnClickListener {
                        //返回数据
                        departmentTitleOptions.returnData()
                        departmentTitleOptions.dismiss()
                    }
                    ivCancel.setOnClickListener {
                        //取消
                        departmentTitleOptions.dismiss()
                    }
                }
                .isDialog(false)
                .setOutSideCancelable(false)
                .build()
    }

    /**
     * idStatus "0" or "2" opens MainActivity, "1" or "3" opens AuditActivity, and any other value
     * opens nothing. In every case this screen then finishes.
     */
    override fun doctorInfoAddSuccess(data: ResponseDoctorInfo) {
        when (data.idStatus) {
            "0", "2" -> {
                startActivity(MainActivity::class.java)
            }

            "1", "3" -> {
                startActivity(AuditActivity::class.java)
            }

        }
        finish()
    }

    /**
     * Only the first returned URL is used, so data must hold at least one entry or data[0] throws.
     */
    override fun uploadImagesSuccess(data: List<String>) {
        user_img = data[0]
        GlideApp.with(this).load(data[0])
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(findViewById<AppCompatImageView>(R.id.nav_case_user_info_img_photo))
    }

    /**
     * Any position other than 1 or 2 is ignored. Each slot replaces both its image view and its
     * cerList entry.
     */
    override fun uploadCerSuccess(data: List<String>, position: Int) {
        if (position == 1) {
            GlideApp.with(this).load(data[0]).into(findViewById<ImageView>(R.id.ivOne))
            cerList[0] = data[0]
        } else if (position == 2) {
            GlideApp.with(this).load(data[0]).into(findViewById<ImageView>(R.id.ivTwo))
            cerList[1] = data[0]
        }
    }

    /**
     * Intentionally a no-op; certificate uploads report through uploadCerSuccess instead.
     */
    override fun uploadPracticeCertificateSuccess(data: List<String>) {
    }

    /**
     * Names are added in list order, so the picker's options1 is also the index into
     * responseDoctorTitle.
     */
    override fun dictionaryValueDoctorTitleSuccess(data: ResponseValue) {
        responseDoctorTitle = data
        val optionsItems = arrayListOf<String>()
        for (i in 0 until data.size) {
            optionsItems.add(data[i].name)
        }
        doctorTitleOptions.setPicker(
            optionsItems
        )
        doctorTitleOptions.show()
    }

    /**
     * Same mapping as the title list: picker position equals the index into responseDepartment.
     */
    override fun departmentSuccess(data: ResponseDepartment) {
        responseDepartment = data
        val optionsItems = arrayListOf<String>()
        for (i in 0 until data.size) {
            optionsItems.add(data[i].departmentName)
        }
        departmentTitleOptions.setPicker(
            optionsItems
        )
        departmentTitleOptions.show()
    }

    /**
     * pos is the position passed to deleteOssFile by onChildClick, so the same adapter item is
     * removed once the server delete succeeds.
     */
    override fun deleteOssFileSuccess(data: String, pos: Int) {
        adapter.data.removeAt(pos)
        adapter.notifyItemRemoved(pos)
    }

    /**
     * childView!! throws if the adapter reports a click without a view.
     */
    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView!!.id) {
            R.id.img_add_pic -> {
                // Up to four images are passed straight to uploadImgs, without the size check or
                // compression used by the avatar row.
                XXPermissions.with(getContext()).permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                    .request { _, all ->
                        if (all) {
                            ImageSelectActivity.Basestart(
                                this, 4,
                                object : ImageSelectActivity.OnPhotoSelectListener {
                                    override fun onSelected(data: MutableList<String>?) {
                                        userInfoPresenter.uploadImgs(data!!)
                                    }

                                    override fun onCancel() {
                                    }
                                })
                        }
                    }
            }
            // The URL at position is sent with that position, which deleteOssFileSuccess then
            // removes from the adapter.
            R.id.ll_del -> {
                val delUrlList: ArrayList<String> = ArrayList()
                delUrlList.add(adapter.data[position])
                userInfoPresenter.deleteOssFile(
                    delUrlList,
                    position
                )
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK results are applied; a cancelled activity leaves earlier selections as
        // they were.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_HOSP -> {
                    // The cast targets a non-null type, so a result without "hospInfo" throws
                    // instead of clearing the selection.
                    selectHospItem = data?.getSerializableExtra("hospInfo") as ResponseHospListItem

                    findViewById<SettingBar>(R.id.sbHosp).apply {
                        rightText = selectHospItem?.hospName
                    }
                    // Overwrites any id from the autocomplete or the prefill with the picked
                    // hospital's id.
                    hospListId = selectHospItem!!.hospId
                }

                // A department result changes only the department row text. hospListId and
                // selectHospItem are left as they are.
                REQUEST_DEPT -> {
                    selectDeptItem =
                        data?.getSerializableExtra("deptInfo") as ResponseDepartmentItem

                    findViewById<SettingBar>(R.id.et_user_department).apply {
                        rightText = selectDeptItem?.departmentName
                    }
                }

                // The title result sets only the row text; submit reads the title back from that
                // text.
                REQUEST_TITLE -> {
                    selectTitleItem = data?.getSerializableExtra("titleInfo") as ResponseValueItem

                    findViewById<SettingBar>(R.id.nav_case_user_position).apply {
                        rightText = selectTitleItem?.name
                    }
                }
            }
        }
    }
}
