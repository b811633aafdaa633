/*
 * Shows a doctor's profile, lets the user edit it and submits the whole form as one request.
 * initData asks mePresenter for the profile, and userInfoGetSuccess copies it into the views. The
 * same views are then changed by the hospital suggestion list, by two option pickers filled from
 * presenter replies, and by image selection that compresses files, uploads them and stores the
 * returned URLs. State shared between these paths is hospListId, user_img, the lists the pickers
 * index into and the certificate URLs held by the grid adapter. The submit handler reads all of it
 * back out of the views and closes the screen once doctorInfoAddSuccess arrives.
 */
package com.zz.doctors.ui.navme.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.MultiTransformation
import com.hjq.toast.ToastUtils
import com.zz.base.BaseAdapter
import com.zz.base.mvp.CreatePresenter
import com.zz.base.mvp.PresenterVariable
import com.zz.doctors.R
import com.zz.doctors.app.AppMvpActivity
import com.zz.doctors.http.glide.GlideApp
import com.zz.doctors.http.okhttp.request.navuser.RequestDoctorInfo
import com.zz.doctors.http.okhttp.response.ResponseHosp
import com.zz.doctors.http.okhttp.response.ResponseValue
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartment
import com.zz.doctors.http.okhttp.response.navuser.ResponseDepartmentItem
import com.zz.doctors.http.okhttp.response.navuser.ResponseDoctorInfo
import com.zz.doctors.other.Constants
import com.zz.doctors.ui.activity.ImageSelectActivity
import com.zz.doctors.ui.navme.MePresenter
import com.zz.doctors.ui.navme.MeView
import com.zz.doctors.ui.navme.mvp.DepartmentPresenter
import com.zz.doctors.ui.navme.mvp.DepartmentView
import com.zz.doctors.ui.navme.mvp.UserInfoPresenter
import com.zz.doctors.ui.navme.mvp.UserInfoView
import com.zz.doctors.utils.CommonUtils
import com.zz.doctors.utils.HospListManager
import com.zz.doctors.utils.IMGCompressUtils
import com.zz.doctors.utils.clickWithTrigger
import com.zz.doctors.widget.img.FullyGridLayoutManager
import com.zz.doctors.widget.img.GridImageAdapters
import com.zz.widget.layout.SettingBar
import kotlinx.android.synthetic.main.activity_all_user_info.*
import java.util.ArrayList
import java.util.Calendar

@CreatePresenter(
    presenter = [MePresenter::class, UserInfoPresenter::class, DepartmentPresenter::class]
)
class AllUserInfoActivity : AppMvpActivity<UserInfoPresenter>(), MeView, UserInfoView,
    BaseAdapter.OnChildClickListener,
    DepartmentView {
    /**
     * Starts at 1 when no profile arrives; every place that checks a radio button also sets this
     * value, and the submit request sends it as is.
     */
    private var userSex = 1 //1男   2 女
    /**
     * Each picker is built once in initView and refilled with setPicker every time its list
     * arrives, so the same dialog object is reused.
     */
    private var doctorTitleOptions: OptionsPickerView<Any?>? = null
    private var departmentTitleOptions: OptionsPickerView<Any?>? = null
    /**
     * The select listeners use the chosen position as an index into these lists, so each list is
     * replaced in the same callback that hands its names to setPicker.
     */
    private var responseDoctorTitle: ResponseValue? = null
    private var responseDepartment: ArrayList<ResponseDepartmentItem>? = null
    /**
     * Holds the photo URL from the loaded profile or from the last avatar upload, and is resent on
     * submit even if the avatar was never changed.
     */
    private var user_img = ""
    /**
     * Holds the names in the same order as hospList and backs the suggestion adapter.
     */
    private var hospListName = ArrayList<String>()
    private var hospListId = -1//自动记录选择的 医院 id
    /**
     * Loaded once from HospListManager and used to turn a picked name back into its id.
     */
    private var hospList: List<ResponseHosp>? = null

    @PresenterVariable
    private var departmentPresenter: DepartmentPresenter? = null

    @PresenterVariable
    private var mePresenter: MePresenter? = null

    @PresenterVariable
    @JvmField
    var userInfoPresenter: UserInfoPresenter? = null

    private var searchAdapter: ArrayAdapter<String>? = null
    override fun getLayoutId(): Int {
        return R.layout.activity_all_user_info
    }

     private var doctorTitleId = ""
     private var departmentId = ""
    override fun initView() {
        // The department picker is built before any listener is set, so it exists by the time
        // departmentSuccess calls setPicker on it.
        initDepartmentTitlePicker()

        //为AutoCompleteTextView添加数据源
        hospList = HospListManager.getHospList(context)
        // The suggestions are filtered, so a picked suggestion is looked up in hospList by its name.
        hospList!!.forEach {
            hospListName.add(it.hospName)
        }

        //创建ArrayAdapter
        searchAdapter =
            ArrayAdapter(this, android.R.layout.simple_list_item_1, hospListName)

        et_user_hospital_s.setAdapter(searchAdapter)  //AutoCompleteTextView 里面设置数据适配器

        // getItemAtPosition returns the name from the filtered list, and first takes the earliest
        // entry with that name, so if two hospitals share a name the first one's id is used.
        et_user_hospital_s.setOnItemClickListener { parent, _, position, _ ->
            hospListId = hospList!!.first { it.hospName == parent.getItemAtPosition(position) }.hospId
            et_user_department.setRightText("") //重新选择了医院登记 不为 该为空 设置""
        }
        // A typed name is no longer the hospital of hospListId, so the id is cleared until a
        // suggestion is picked (a pick sets the text first and then the id).
        et_user_hospital_s.doAfterTextChanged { hospListId = -1 }

        //部门
        et_user_department.setOnClickListener {
            // -1 means no hospital is known yet, either from the saved profile or from the
            // suggestion list, or the name was typed since, so there is no id to load departments
            // for.
            if (hospListId == -1) {
                toast("请先输入所在医院！")
            } else {
                // The reply arrives in departmentSuccess, which fills the department picker and
                // shows it.
                departmentPresenter!!.department(hospListId)
            }
        }

        //性别
        rg_sex.setOnCheckedChangeListener { group, checkedId ->
            when (checkedId) {
                R.id.rb0 -> {
                    userSex = 1
                }

                R.id.rb1 -> {
                    userSex = 2
                }
            }
        }

        // The certificate grid shows three images per row.
        rcv_add_image.layoutManager = FullyGridLayoutManager(this, 3, FullyGridLayoutManager.VERTICAL, false)

        // The adapter holds the certificate URLs, and clicks on its add tile and delete button are
        // routed to onChildClick.
        adapter = GridImageAdapters(this)
        adapter!!.setOnChildClickListener(R.id.img_add_pic, this)
        adapter!!.setOnChildClickListener(R.id.ll_del, this)
        // A limit of two matches both the 2 - count selection limit in onChildClick and the submit
        // check that requires two certificates.
        adapter!!.setSelectMax(2)
        rcv_add_image.adapter = adapter

        // Exactly one image is requested for the avatar, and the URL that comes back from the
        // upload reaches uploadImagesSuccess.
        sb_person_data_avatar.setOnClickListener {
            ImageSelectActivity.Basestart(this, 1, object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: MutableList<String>) {
                    for (r in data.indices) {
                        // If any chosen file fails the size check, the return leaves onSelected,
                        // so nothing from that selection is compressed or uploaded.
                        if (IMGCompressUtils.isUpComputeSize(data[r])) {
                            ToastUtils.show(getString(R.string.img_check_size_tips))
                            return
                        }
                    }
                    // Compression runs on all selected files, and only the absolute paths of the
                    // resulting files are handed to the upload.
                    IMGCompressUtils.compressorImage(data.size, context, data) { result ->
                        val imgpaths = java.util.ArrayList<String>()
                        for (i in 0 until result.size) {
                            imgpaths.add(result[i].absolutePath)
                        }
                        //上传
                        userInfoPresenter!!.uploadImgs(imgpaths)
                    }
                }

                override fun onCancel() {}
            })
        }
        //职称
        initDoctorTitlePicker()
        nav_case_user_position.setOnClickListener {
            // The title list is fetched anew on every tap; dictionaryValueDoctorTitleSuccess fills
            // the picker and shows it.
            userInfoPresenter!!.dictionaryValueByCode("doctor_title")
        }
        //出生年月
        nav_case_user_info_sb_birthday.setOnClickListener {
            val startDate = Calendar.getInstance()
            // This calls Calendar.set(year, month, day) with a zero-based month, so the picker
            // opens on 1 January 1970 rather than the birthday shown.
            startDate[1970, 0] = 1
            // The chosen date is written into the bar's right text, which is the value the submit
            // handler reads.
            TimePickerBuilder(this, { date, v ->
                nav_case_user_info_sb_birthday.setRightText(CommonUtils.getTime(date))

            })
                .setTitleText("出生年月")
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.GRAY)
                .setCancelColor(Color.GRAY)
                .setDate(startDate)
                .build()
                .show()
        }
        //提交
        btn_userinfo_submit.clickWithTrigger {

            // Because the grid holds at most two images, this passes only when the grid is full.
            if ((adapter!!.data == null) || (adapter!!.data!!.size < 2)) {
                toast("请选择医生执业资质证")
                return@clickWithTrigger
            }
            // URLs are joined with ';' and the trailing separator is cut off below; for example a
            // and b become "a;b;" and then "a;b", which is the format userInfoGetSuccess splits
            // again.
            val strBuffer = StringBuffer()
            if (adapter!!.data!!.size > 0) {
                adapter!!.data!!.forEach {
                    strBuffer.append(it).append(";")
                }
            }
            // Every field is read from the views at the moment of submit, and hospListId is sent
            // as "-1" when no hospital id is known.
            userInfoPresenter!!.doctorInfoAdd(
                RequestDoctorInfo(
                    nav_case_user_info_sb_birthday.getRightText().toString(),
                    et_user_department.getRightText().toString(),
                    et_user_email.text.toString(),
                    et_user_goodCondition.text.toString(),
                    hospListId.toString(),
                    et_user_hospital_s.text.toString(),
                    0,
                    et_user_name.text.toString(),
                    user_img,
                    nav_case_user_position.getRightText().toString(),
                    if (strBuffer.length > 0) strBuffer.toString().substring(0, strBuffer.length - 1) else "",
                    userSex,
                    et_user_synopsis.text.toString(),
                )
            )
        }

        // The counter shows the current length against 1000; for example 12 characters display as
        // "12/1000".
        et_user_synopsis.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                tvNum.setText(editable.toString().length.toString() + "/1000")
            }
        })
        et_user_goodCondition.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                tvNum2.setText(editable.toString().length.toString() + "/1000")
            }
        })
    }

    /**
     * The profile request is answered in userInfoGetSuccess, which fills every field of the form.
     */
    override fun initData() {
        //获取用户信息
        mePresenter!!.userInfoGet(Constants.getUserId())
    }

    override fun userInfoGetSuccess(data: ResponseDoctorInfo) {
        // Keeping the stored URL here means a submit without a new upload sends the existing photo
        // back.
        user_img = data.photo
        GlideApp.with(this)
            .load(data.photo)
            .transform(MultiTransformation(CenterCrop(), CircleCrop()))
            .into(nav_case_user_info_img_photo)
        et_user_name.setText(data.name)
        // Any value other than 1 is shown and kept as 2.
        if (data.sex == 1) {
            rg_sex.check(R.id.rb0)
            userSex = 1
        } else {
            userSex = 2
            rg_sex.check(R.id.rb1)
        }
        //出生年月
        if (data.brithday != null) {
            // Only the text before the first space is kept; for example "1980-05-01 00:00:00" is
            // shown as "1980-05-01".
            val splitBirth = data.brithday.split(" ")
            nav_case_user_info_sb_birthday.setRightText(splitBirth[0])
        } else {
            nav_case_user_info_sb_birthday.setRightText("")
        }
        et_user_email.setText(data.email)
        // The name is set before the id, because setting the name clears the id.
        et_user_hospital_s.setText(data.hospital)
        // Setting the hospital name has already cleared the id to -1, so a null hospId leaves the
        // department button asking for a hospital.
        if (data.hospId != null) {
            hospListId = data.hospId.toInt()
        }
        et_user_department.setRightText(data.department)
        nav_case_user_position.setRightText(data.position)
        et_user_synopsis.setText(data.synopsis)
        et_user_goodCondition.setText(data.goodCondition)
        // TextUtils.isEmpty is true for both null and "", so the grid keeps its current contents
        // when no certificates are stored.
        if (!TextUtils.isEmpty(data.practiceCertificate)) {
            val imgSs =
                data.practiceCertificate.split(";").toList()
            val arrayList = ArrayList<String>()
            arrayList.addAll(imgSs)
            // The split URLs replace the adapter's data rather than being added to it.
            adapter!!.data = arrayList
        }

    }

    /**
     * 初始化职称弹窗
     */
    private fun initDoctorTitlePicker() {
        // The chosen index reads from responseDoctorTitle, which dictionaryValueDoctorTitleSuccess
        // sets before the picker is shown, so the index refers to the list on screen.
        doctorTitleOptions = OptionsPickerBuilder(getActivity(), OnOptionsSelectListener rt@{ options, option2, options3, v ->
            nav_case_user_position.setRightText(responseDoctorTitle!![options].name)
            doctorTitleId= responseDoctorTitle!![options].value
        }).setLayoutRes(
            R.layout.pickerview_custom_options
        ) {
            val tvTitle = it.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = "选择医生职称"
            val tvFinish = it.findViewById<TextView>(R.id.tv_finish)
            val ivCancel = it.findViewById<TextView>(R.id.iv_cancel)
            // returnData fires the select listener with the current position before the dialog
            // closes; the cancel button below only closes it. Touches outside are ignored because
            // outside-cancel is off.
            tvFinish.setOnClickListener {
                doctorTitleOptions!!.returnData()
                doctorTitleOptions!!.dismiss()
            }
            ivCancel.setOnClickListener {
                doctorTitleOptions!!.dismiss()
            }
        }.isDialog(false).setOutSideCancelable(false).build<Any?>()
    }

    @SuppressLint("SetTextI18n")
    private fun initDepartmentTitlePicker() {
        // Works like the title picker, with the department name shown and its id kept in
        // departmentId.
        departmentTitleOptions = OptionsPickerBuilder(getActivity(), OnOptionsSelectListener rt@{ options, option2, options3, v ->
            et_user_department.setRightText(responseDepartment!![options].departmentName)
            departmentId =responseDepartment!![options].departmentId.toString()
        }).setLayoutRes(
            R.layout.pickerview_custom_options
        ) {
            val tvTitle = it.findViewById<TextView>(R.id.tv_title)
            tvTitle.text = "选择科室"
            val tvFinish = it.findViewById<TextView>(R.id.tv_finish)
            val ivCancel = it.findViewById<TextView>(R.id.iv_cancel)
            tvFinish.setOnClickListener {
                departmentTitleOptions!!.returnData()
                departmentTitleOptions!!.dismiss()
            }
            ivCancel.setOnClickListener {
                departmentTitleOptions!!.dismiss()
            }
        }.isDialog(false).setOutSideCancelable(false).build<Any?>()
    }

    /**
     * Closing the screen here is the only step after a successful save.
     */
    override fun doctorInfoAddSuccess(data: ResponseDoctorInfo) {
        toast("个人信息修改成功")
        finish()
    }

    /**
     * The names are pushed in the same order as data, so picker position i maps to data[i] in the
     * select listener.
     */
    override fun dictionaryValueDoctorTitleSuccess(data: ResponseValue) {
        responseDoctorTitle = data
        val optionsItems = ArrayList<String>()
        for (i in data.indices) {
            optionsItems.add(data[i].name)
        }
        doctorTitleOptions!!.setPicker(optionsItems)
        doctorTitleOptions!!.show()
    }

    override fun departmentSuccess(data: ResponseDepartment) {
        responseDepartment = data
        val optionsItems = ArrayList<String>()
        for (i in data.indices) {
            optionsItems.add(data[i].departmentName)
        }
        departmentTitleOptions!!.setPicker(optionsItems)
        departmentTitleOptions!!.show()
    }

    /**
     * The avatar selection asks for one image, so only the first returned URL is used.
     */
    override fun uploadImagesSuccess(data: List<String>) {
        user_img = data[0]
        GlideApp.with(this).load(data[0]).transform(MultiTransformation(CenterCrop(), CircleCrop())).into(nav_case_user_info_img_photo)
    }

    /**
     * The uploaded certificate URLs are appended after the ones already in the grid.
     */
    override fun uploadPracticeCertificateSuccess(data: List<String>) {
        adapter!!.addData(data)
    }

    private var adapter: GridImageAdapters? = null

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (childView!!.id == R.id.img_add_pic) {
            // The selection limit is two minus the adapter's count; for example a count of 1
            // allows one more image.
            ImageSelectActivity.Basestart(this, 2 - (adapter!!.count), object : ImageSelectActivity.OnPhotoSelectListener {
                override fun onSelected(data: MutableList<String>) {
                    for (r in data.indices) {
                        if (IMGCompressUtils.isUpComputeSize(data[r])) {
                            ToastUtils.show(getString(R.string.img_check_size_tips))
                            return
                        }
                    }
                    IMGCompressUtils.compressorImage(data.size, context, data) { result ->
                        val imgpaths = java.util.ArrayList<String>()
                        for (i in 0 until result.size) {
                            imgpaths.add(result[i].absolutePath)
                        }
                        //上传
                        userInfoPresenter!!.uploadPracticeCertificateImgs(imgpaths)
                    }
                }

                override fun onCancel() {}
            })
        } else if (childView.id == R.id.ll_del) {
            // Only the URL at this position is sent for deletion, and the position travels with
            // the request so deleteOssFileSuccess can remove the matching grid item.
            val pathList = ArrayList<String>()
            pathList.add(adapter!!.data!![position])
            userInfoPresenter!!.deleteOssFile(pathList, position)
        }
    }

    /**
     * The grid item is removed only after the server reports success, so a failed delete leaves
     * the grid unchanged.
     */
    override fun deleteOssFileSuccess(data: String, pos: Int) {
        adapter!!.removeItem(pos)
        adapter!!.notifyItemChanged(pos)

    }

    override fun uploadCerSuccess(data: List<String>, position: Int) {}
}
