/*
 * Keeps four order and rating counters, each both in a companion field shared by every instance
 * and in MMKV storage via SpUtils.mmkv. Each put method sets the field and then persists the
 * value. Each get method reads only from storage and never from the field. The fields start at 0
 * in each process and change only through put, so they hold the last value put, not what storage
 * held before.
 */
package com.cyritro.shopmanagerment.constant

import com.cyritro.shopmanagerment.utils.SpUtils

class AllOrderTypeNumInfo {

    companion object {

        //新订单数量
        var newOrderNumValue: Int = 0

        //待服务订单数量
        var toBeServiceOrderNumValue: Int = 0

        //已完成订单数量
        var completedOrderNumValue: Int = 0

        //五星好评
        var fiveStarPraiseNumValue: Int = 0
        /**
         * These keys are private, so the stored counters can be reached only through the put and
         * get methods below.
         */
        private const val NewOrderNum = "newOrderNum"

        private const val ToBeServiceOrderNum = "toBeServiceOrderNum"

        private const val CompletedOrderNum = "completedOrderNum"

        private const val FiveStarPraiseNum = "fiveStarPraiseNum"
    }

    fun putNewOrderNum(value: Int = 0) {
        newOrderNumValue = value
        SpUtils.mmkv?.encode(NewOrderNum, value)
    }

    fun getNewOrderNum(defaultValue: Int = 0) =
        SpUtils.mmkv?.decodeInt(NewOrderNum, defaultValue) as Int

    fun putToBeServiceOrderNum(value: Int = 0) {
        toBeServiceOrderNumValue = value
        SpUtils.mmkv?.encode(ToBeServiceOrderNum, value)
    }

    fun getToBeServiceOrderNum(defaultValue: Int = 0) =
        SpUtils.mmkv?.decodeInt(ToBeServiceOrderNum, defaultValue) as Int

    fun putCompletedOrderNum(value: Int = 0) {
        completedOrderNumValue = value
        SpUtils.mmkv?.encode(CompletedOrderNum, value)
    }

    fun getCompletedOrderNum(defaultValue: Int = 0) =
        SpUtils.mmkv?.decodeInt(CompletedOrderNum, defaultValue) as Int

    fun putFiveStarPraiseNum(value: Int = 0) {
        fiveStarPraiseNumValue = value
        SpUtils.mmkv?.encode(FiveStarPraiseNum, value)
    }

    fun getFiveStarPraiseNum(defaultValue: Int = 0) =
        SpUtils.mmkv?.decodeInt(FiveStarPraiseNum, defaultValue) as Int
}
