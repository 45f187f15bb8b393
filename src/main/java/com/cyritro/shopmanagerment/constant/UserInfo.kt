/*
 * Keeps a set of user profile and push values in the key-value store behind SpUtils.mmkv, with one
 * string or int key per value. Each put method first sets a private in-memory copy and then writes
 * the store. Each get method reads the store and passes that copy as the default, which is
 * returned when the key is absent; gender is the exception and uses 0. All of this state lives in
 * the companion object, so every caller in the process shares it, and clean() clears part of it.
 */
package com.cyritro.shopmanagerment.constant

import com.cyritro.shopmanagerment.utils.SpUtils

class UserInfo {

    companion object {

        private const val HeadImg = "headImg"
        private var headImgValue: String = ""
        /**
         * Calling it with no argument stores an empty string under the key rather than removing
         * it, so a later get returns "" and not the cached default.
         */
        fun putHeadImg(value: String = "") {
            headImgValue = value
            SpUtils.mmkv?.encode(HeadImg, value)
        }

        /**
         * The cached value only matters when the key is missing from the store, for example after
         * clean() removed it. If SpUtils.mmkv is null, the safe call yields null and the cast to
         * String throws instead of returning the default.
         */
        fun getHeadImg(defaultValue: String = headImgValue): String {
            return SpUtils.mmkv?.decodeString(HeadImg,defaultValue) as String
        }

        private const val EnterPriseName = "enterpriseName"
        private var enterPriseNameValue: String = ""
        fun putEnterPriseName(value: String = "") {
            enterPriseNameValue = value
            SpUtils.mmkv?.encode(EnterPriseName, value)
        }

        fun getEnterPriseName(defaultValue: String = enterPriseNameValue): String {
            return SpUtils.mmkv?.decodeString(EnterPriseName, defaultValue) as String
        }

        private const val ChargeName = "chargeName"
        private var chargeName: String = ""
        fun putChargeName(value: String = "") {
            chargeName = value
            SpUtils.mmkv?.encode(ChargeName, value)
        }

        fun getChargeName(defaultValue: String = chargeName): String {
            return SpUtils.mmkv?.decodeString(ChargeName, defaultValue) as String
        }


        private const val Phone = "phone"
        private var phoneValue: String = ""
        fun putPhone(value: String = "") {
            phoneValue = value
            SpUtils.mmkv?.encode(Phone, value)
        }

        fun getPhone(defaultValue: String = phoneValue): String {
            return SpUtils.mmkv?.decodeString(Phone, defaultValue) as String
        }

        //环信name
        private const val HXName = "hxName"
        private var hxNameValue: String = ""
        fun putHXName(value: String = "") {
            hxNameValue = value
            SpUtils.mmkv?.encode(HXName, value)
        }

        fun getHXName(defaultValue: String = hxNameValue): String {
            return SpUtils.mmkv?.decodeString(HXName, defaultValue) as String
        }

        private const val NickName = "nickName"
        private var nickNameValue: String = ""
        fun putNickName(value: String = "") {
            nickNameValue = value
            SpUtils.mmkv?.encode(NickName, value)
        }

        fun getNickName(defaultValue: String = nickNameValue): String {
            return SpUtils.mmkv?.decodeString(NickName, defaultValue) as String
        }


        private const val Birthday = "birthday"
        private var birthdayValue: String = ""
        fun putBirthday(value: String = "") {
            birthdayValue = value
            SpUtils.mmkv?.encode(Birthday, value)
        }

        fun getBirthday(defaultValue: String = birthdayValue): String {
            return SpUtils.mmkv?.decodeString(Birthday, defaultValue) as String
        }

        private const val Gender = "gender"
        /**
         * This field is written by putGender, but getGender falls back to the literal 0, not to
         * this value.
         */
        private var genderValue: Int = 0
        fun putGender(value: Int = 0) {
            genderValue = value
            SpUtils.mmkv?.encode(Gender, value)
        }

        /**
         * Reads through decodeInt, so the gender key must have been written as an Int by
         * putGender. The same cast rule as the string getters applies when the store is null.
         */
        fun getGender(defaultValue: Int = 0): Int {
            return SpUtils.mmkv?.decodeInt(Gender, defaultValue) as Int
        }


        private const val PushAlias = "alias"
        private var alias: String = ""
        fun putPushAlias(value: String = "") {
            alias = value
            SpUtils.mmkv?.encode(PushAlias, value)
        }

        fun getPushAlias(defaultValue: String = alias): String {
            return SpUtils.mmkv?.decodeString(PushAlias, defaultValue) as String
        }

        private const val PushTag = "tag"
        private var tag: String = ""
        fun putPushTag(value: String = "") {
            tag = value
            SpUtils.mmkv?.encode(PushTag, value)
        }

        fun getPushTag(defaultValue: String = tag): String {
            return SpUtils.mmkv?.decodeString(PushTag, defaultValue) as String
        }

        /**
         * This is a plain field that is never written to the store. It starts as false in each new
         * process and is not touched by clean().
         */
        var isChangeHeadImg = false

        /**
         * Only six keys are removed; chargeName, hxName, alias and tag stay stored. Their cached
         * fields are reset too, so the getters do not fall back to the values put before.
         */
        fun clean() {
            // The cached fields are reset before the keys are removed, so each getter's default
            // becomes empty. For example, after putPhone("123") then clean(), getPhone() finds no
            // key and returns "" instead of "123". The int key for gender is removed the same way,
            // and getGender() then returns 0.
            headImgValue = ""; enterPriseNameValue = ""; phoneValue = ""; nickNameValue = ""; birthdayValue = ""; genderValue = 0
            SpUtils.mmkv?.removeValueForKey(HeadImg)
            SpUtils.mmkv?.removeValueForKey(EnterPriseName)
            SpUtils.mmkv?.removeValueForKey(Phone)
            SpUtils.mmkv?.removeValueForKey(NickName)
            SpUtils.mmkv?.removeValueForKey(Birthday)
            SpUtils.mmkv?.removeValueForKey(Gender)
        }

    }

}
