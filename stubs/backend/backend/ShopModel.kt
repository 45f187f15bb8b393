// Stand-in for the shop's REST backend: the state it keeps (accounts, customers, orders, evaluations, notices, feedback).
package backend

import java.util.concurrent.atomic.AtomicInteger

/** A service provider who can log in; the wallet lives here too. */
class Account(
    val id: Int,
    val phone: String,
    var nickName: String,
    val hxName: String,
    var enterpriseName: String,
    var chargeName: String,
    var headImg: String,
    var birthday: String,
    var gender: Int,
    var alias: String,
    var tag: String,
    var balance: Double,
    val capitalAccountId: Int,
    val createTime: String,
) {
    var updateTime: String = createTime
    var binding: Binding? = null
    val withdrawals = mutableListOf<WithdrawRecord>()
}

/** The withdrawal account bound to a wallet. */
class Binding(
    val bindId: Int,
    val bindContent: String,
    val bindPersonName: String,
    val bindPersonPhone: String,
    val bindType: Int,
)

/** status: 0 failed, 1 in review, 2 paid out. */
class WithdrawRecord(
    val id: Int,
    val bindType: Int,
    var status: Int,
    val bindPersonName: String,
    var updateTime: String,
    val cashOutAmount: Double,
)

/** A customer of the platform, known to the chat by hxName. */
class Customer(
    val userId: Int,
    val hxName: String,
    var nickName: String,
    var phone: String,
    var headImg: String,
    var gender: Int,
)

/** status: 1 new (open pool), 2 to be served, 3 in service, 4 completed. provider: phone of the account that took it. */
class Order(
    val id: Int,
    var orderNum: String,
    var status: Int,
    var provider: String?,
    var serviceName: String,
    var serviceType: String,
    var serviceParameterId: Int,
    var serviceParameterName: String,
    var address: String,
    var communityName: String,
    var appointmentTime: String,
    var contractPrice: Double,
    var settleAmount: Double,
    var createTime: String,
    var paymentTime: String,
    var remarks: String?,
    var nickName: String,
    var userName: String,
    var userPhone: String,
    var userId: Int,
    var hkeeperName: String,
    var hkeeperPhone: String?,
    var evaluation: Evaluation?,
    var orderCount: Int = 1,
    var cancelReason: String? = null,
)

/** A customer's evaluation of an order; ids are unique across all backends. Scores are 1..5. */
class Evaluation(
    var serviceQuality: Int = 5,
    var serviceAttitude: Int = 5,
    var workEfficiency: Int = 5,
    var serviceRating: Double = (serviceQuality + serviceAttitude + workEfficiency) / 3.0,
    var comments: String? = null,
    var img: String? = null,
    var coverUrl: String? = null,
    var video: String? = null,
    var thumbnail: String = "",
) {
    val id: Int = ids.incrementAndGet()

    private companion object {
        val ids = AtomicInteger()
    }
}

/** type 1: system message, 2: business notice. */
class Message(
    val id: Int,
    val type: Int,
    val title: String,
    val content: String,
    val publisher: String,
    val publishTime: String,
)

class Feedback(
    val account: String,
    val content: String,
    val fromType: Int,
    val phoneNo: String,
    val imgS: String,
    val createTime: String,
)
