/*
 * Shows one evaluation, looked up by the "id" extra. initUI asks EvaluatePresenterImpl for it, and
 * the answer comes back through userEvaluationSuccess or userEvaluationFailed. On success the
 * header, text, the three star ratings with their hint texts and the image grid are filled in. The
 * grid's adapter shares imgList with the activity, which fills that list when the result arrives.
 */
package com.cyritro.shopmanagerment.ui.activity

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.cyritro.shopmanagerment.R
import com.cyritro.shopmanagerment.base.BaseActivity
import com.cyritro.shopmanagerment.bean.EvaluateBean
import com.cyritro.shopmanagerment.constant.Constant
import com.cyritro.shopmanagerment.ktx.clicksThrottleFirst
import com.cyritro.shopmanagerment.ktx.comma2List
import com.cyritro.shopmanagerment.mvp.presenter.EvaluatePresenterImpl
import com.cyritro.shopmanagerment.mvp.view.EvaluateView
import com.cyritro.shopmanagerment.retorfit.SignUtils
import com.cyritro.shopmanagerment.ui.view.StarView
import com.cyritro.shopmanagerment.utils.GlideRoundTransform
import kotlinx.android.synthetic.main.activity_view_evaluate.*

class ViewEvaluateActivity : BaseActivity(), EvaluateView {

    // When the "id" extra is missing this stays 0, and that 0 is still sent to the presenter.
    private var evaluateId = 0

    private val evaluatePresenterImpl by lazy { EvaluatePresenterImpl(this) }

    // This is the data list for the image grid. It starts empty and only userEvaluationSuccess
    // adds to it.
    private val imgList = ArrayList<String>()
    private lateinit var mAdapter: MyAdapter

    override fun setLayoutId(): Int {
        return R.layout.activity_view_evaluate
    }

    override fun initUI() {
        immersionBar.fitsSystemWindows(true).statusBarDarkFont(true).init()
        tvLeft.text = getString(R.string.text_view_evaluate)
        ivBack.clicksThrottleFirst().subscribe {
            finish()
        }

        evaluateId = intent.getIntExtra("id",0)

        // The request is sent here. The result reaches the screen later through the EvaluateView
        // callbacks.
        evaluatePresenterImpl.userEvaluation(evaluateId)

        initRecycle()
    }

    private fun initRecycle() {
        // The grid has three columns, so four images take two rows.
        recyclerView.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        mAdapter = MyAdapter(R.layout.item_img,imgList)
        recyclerView.adapter = mAdapter
    }

    override fun cancelRequest() {

    }

    override fun userEvaluationSuccess(result: EvaluateBean?) {
        if (result != null) {
            Glide.with(this)
                .load(result.thumbnail)
                .transform(GlideRoundTransform(this, 10))
                .into(ivImage)

            tvName.text = result.serviceName
            tvPrice.text = "￥" + result.settleAmount

            // When the user left no comment, fixed default text is shown.
            tvContent.text = result.comments ?: "该用户默认好评"

            tvQualityHint.let {
                setRatingHint(it, result.serviceQuality)
            }
            rbQuality.setStarNum(result.serviceQuality)

            tvAttitudeHint.let {
                setRatingHint(it, result.serviceAttitude)
            }
            rbAttitude.setStarNum(result.serviceAttitude)

            tvEfficiencyHint.apply {
                setRatingHint(this, result.workEfficiency)
            }
            rbEfficiency.setStarNum(result.workEfficiency)

            // The grid is filled only when at least one image source is present. The
            // comma-separated img list comes first and coverUrl goes last, so img "a,b" with
            // coverUrl "c" gives a, b, c. notifyDataSetChanged then redraws the grid.
            if(!result.coverUrl.isNullOrEmpty() || !result.img.isNullOrEmpty()) {
               result.img?.let {
                   comma2List(it).let { list -> imgList.addAll(list) }
               }
                result.coverUrl?.let {
                    imgList.add(it)
                }

                mAdapter.notifyDataSetChanged()
            }
        }

    }

    // Ratings are expected to start at 1. A rating of 3 reads Constant.EvaluationText[2].
    private fun setRatingHint(textView: TextView, num: Int) {
        with(textView) {
            this.text = Constant.EvaluationText[num - 1]
        }
    }

    override fun userEvaluationFailed(errorMessage: String?) {
        SignUtils.requestError(errorMessage)
    }

    // Each item is an image URL. Glide loads it into imgView with GlideRoundTransform given 20,
    // while the header thumbnail is given 10.
    class MyAdapter(layoutResId: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutResId, data) {
        override fun convert(holder: BaseViewHolder, item: String) {
            Glide.with(context)
                .load(item)
                .transform(GlideRoundTransform(context, 20))
                .into(holder.getView(R.id.imgView) as ImageView)
        }

    }

}
