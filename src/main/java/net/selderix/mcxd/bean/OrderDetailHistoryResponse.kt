package net.selderix.mcxd.bean

import net.selderix.mcxd.bean.response.Response

// 有点特殊，result不再是数组
class OrderDetailHistoryResponse(var result: HistoryOrder) : Response()
