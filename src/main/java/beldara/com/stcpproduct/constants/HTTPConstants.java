package beldara.com.stcpproduct.constants;

/**
 *
 * 描述: http相关设置常量
*/

public interface HTTPConstants {
}
