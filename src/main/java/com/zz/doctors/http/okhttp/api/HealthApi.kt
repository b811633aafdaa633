/*
 * Declares Retrofit calls that read a patient's health data: weekly food menus, single food items,
 * measurement records for a date and patient in several kinds, and line-graph data built from a
 * posted request. getFoodsHome is overloaded on the same path, and Kotlin picks the version by
 * argument count: adding an id query value also switches the decoded type to ResponseFoodsHomes.
 * Every call returns an Observable of BaseData.
 */
package com.zz.doctors.http.okhttp.api

import com.allen.library.bean.BaseData
import com.zz.doctors.http.okhttp.response.navhome.RequestbBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.ResponseBrokenLineGraph
import com.zz.doctors.http.okhttp.response.navhome.RespouseBgsBrokenLineGraph
import com.zz.doctors.ui.navhome.navdata.ResponseFoodRecommendGet
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsHome
import com.zz.doctors.ui.navhome.navdata.ResponseFoodsHomes
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBfsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBgsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureBpsData
import com.zz.doctors.ui.navhome.navdata.ResponseMeasureOtherData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

//健康数据
interface HealthApi {

    //菜单推荐
    @GET("api/weeklyHealthPlan/food/list")
    fun getFoodsHome(@Query("date") date: String): Observable<BaseData<ResponseFoodsHome>>

    //    升级--菜单推荐
    @GET("api/weeklyHealthPlan/food/list")
    fun getFoodsHome(@Query("date") date: String, @Query("id") id: String): Observable<BaseData<ResponseFoodsHomes>>

    /**
     * Retrofit turns the Int into text, so id 12 is sent as ?id=12.
     */
    @GET("api/weeklyHealthPlan/getFoodById")
    fun foodsRecommendGet(@Query("id") id: Int): Observable<BaseData<ResponseFoodRecommendGet>>

    /**
     * Query values are appended in parameter order, giving ?date=…&patientId=…; the bgs and bps
     * reads below build their URLs the same way.
     */
    @GET("api/measure/data/bfs")
    fun measureBfsData(
        @Query("date") date: String,
        @Query("patientId") patientId: String
    ): Observable<BaseData<ResponseMeasureBfsData>>

    @GET("api/measure/data/bgs")
    fun measureBgsData(
        @Query("date") date: String,
        @Query("patientId") patientId: String
    ): Observable<BaseData<ResponseMeasureBgsData>>

    /**
     * Both line-graph calls post the same RequestbBrokenLineGraph body but go to different paths
     * and decode into different response types.
     */
    @POST("api/measure/data/bgs/brokenLineGraph")
    fun bgsBrokenLineGraph(@Body params: RequestbBrokenLineGraph): Observable<BaseData<RespouseBgsBrokenLineGraph>>//血糖折线图

    @GET("api/measure/data/bps")
    fun measureBpsData(
        @Query("date") date: String,
        @Query("patientId") patientId: String
    ): Observable<BaseData<ResponseMeasureBpsData>>

    /**
     * The Int or String fields of the shared request are serialized the same way as for the bgs
     * graph.
     */
    @POST("api/measure/data/bps/brokenLineGraph")
    fun brokenLineGraph(@Body params: RequestbBrokenLineGraph): Observable<BaseData<ResponseBrokenLineGraph>>

    /**
     * Unlike the other measurement reads, this one adds a third query value, type, placed between
     * date and patientId in the URL.
     */
    @GET("api/measure/data/others")
    fun measureOtherData(
        @Query("date") date: String,
        @Query("type") type: String,
        @Query("patientId") patientId: String
    ): Observable<BaseData<ResponseMeasureOtherData>>

}
