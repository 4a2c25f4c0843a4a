/*
 * Event object holding a nullable product list that defaults to null when omitted; the sticky flag
 * goes to BaseEB.
 */
package com.almera.jianmate.model.eventbus.websocket.live

import com.almera.jianmate.model.eventbus.BaseEB
import com.almera.jianmate.model.response.BaseProduct

class LiveNoticeProductImportEB(sticky: Boolean, prod: MutableList<BaseProduct.Product>? = null) : BaseEB(sticky) {
    var prod: MutableList<BaseProduct.Product>? = prod
}
