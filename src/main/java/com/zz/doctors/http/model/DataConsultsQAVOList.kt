/*
 * Mutable question and answer record; every string field starts empty rather than null, so unset
 * values read as empty text.
 */
package com.zz.doctors.http.model

class DataConsultsQAVOList{
    var id:String=""
    var answerId:String=""
    var content:String=""
    var images:String=""
    var audio:String=""
    var audioLength:String=""
    var currentStatus:String=""
    var questionTime:String=""

    var assignModel:String=""
    var describe:String=""
    var type:String=""
    var answerDescribe:String=""
    var answerContent:String=""
    var answerModel:String=""
    var answerStatus:String=""
    var answeredAt:String=""
    /**
     * Starts as an empty list, never null, so it can be iterated directly.
     */
    var answerContentVOList:ArrayList<Content> = arrayListOf()

}
