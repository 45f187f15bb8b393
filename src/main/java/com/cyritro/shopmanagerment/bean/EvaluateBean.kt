/*
 * Carries one order review: its text, media, ratings, service details and settled amount.
 */
package com.cyritro.shopmanagerment.bean

data class EvaluateBean
/**
 * Only comments, coverUrl, img, video and serviceRating accept null; their defaults are empty
 * strings or 0.0, so null comes only when passed.
 */
constructor(
    val comments: String? = "",         // 用户评论
    val coverUrl: String? = "",         // 封面
    val id: Int = 0,
    val img: String? = "",              // 评论的图片
    val orderNum: String = "",          // 订单编号
    val serviceAttitude: Int = 0,       // 服务态度
    val serviceName: String = "",       // 服务名称
    val serviceParameterName: String = "",  // 服务参数名称
    val serviceQuality: Int = 0,        // 服务质量
    val serviceRating: Double? = 0.0,     // 服务评级
    val settleAmount: Double = 0.0,     // 结算金额
    val thumbnail: String = "",         // 缩略图
    val userId: Int = 0,                // 用户id
    val video: String? = "",            // 评论的视频
    val workEfficiency: Int = 0         // 工作效率
)
