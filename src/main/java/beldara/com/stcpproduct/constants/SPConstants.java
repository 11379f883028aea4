package beldara.com.stcpproduct.constants;

/**
 *
 * 描述: 页面间跳转参数设置常量
 */

public interface SPConstants {
}
