package beldara.com.stcpproduct.constants;

/**
 *
 * 描述: http相关设置常量
*/

public interface HTTPConstants {

    // CommonModel 的接口地址: 所有 service/cmd 请求都 POST 到这里
    String URL = "https://api.canteen-service.example/stcp/app";
}
