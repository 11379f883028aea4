/*
 * Static helpers for an Android app's text handling: parsing and formatting numbers and money
 * amounts, trimming decimal input in EditText fields, checking and masking phone numbers, emails,
 * ID and bank card numbers, comparing dotted version strings and building short random hex IDs.
 * The methods hold no shared state. Several rely on isEmpty, which counts null, blank and the
 * literal text "null" as empty, and on string(), which turns any object into text. Input filters
 * returned by flter read their target EditText's current length at each keystroke, so each must be
 * attached to that same field.
 */
package beldara.com.stcpproduct.util;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	/**
	 * Type codes for flter; any other value makes flter return null.
	 */
	public static final int FILTER_TYPE_NAME = 9006;

	public static final int FILTER_TYPE_IDNUMBER = 9007;
	public static final int FILTER_TYPE_SN = 9008;
	public static final int FILTER_TYPE_NUM = 9009;

	/**
	 * 去掉字符串后面的0
	 */

	public static String subZeroAndDot(String s) {
		// Only strings with a dot after the first character are touched, so "100" keeps its zeros
		// and ".50" is returned as is.
		if (TextUtils.isEmpty(s)) {
			return "";
		}
		if (s.indexOf(".") > 0) {
			// The lazy 0+? is anchored to the end, so it still takes every trailing zero: "10.500"
			// becomes "10.5", and "10.00" becomes "10." and then "10".
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}
	
	/**
	 * 保留2位小数精度
	 * @param value
	 * @return
	 */
	public static double save2Decimal(double value){
		// The BigDecimal is built from the double's shortest decimal text, so half-up applies to
		// the decimal the caller wrote.
		BigDecimal b = BigDecimal.valueOf(value);
		// Example: 2.675 becomes 2.68 and 1.005 becomes 1.01, since the double's text form is
		// rounded, not its binary value.
		return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}
	/**
	 * 控制editview输入到小数点后保留2位
	 * @param s
	 * @return
	 */
	public static String doubleTo2Decimal(String s) {

		// A lone "." becomes "0"; s must hold at least one character for substring(0,1).
		if (".".equals(s.substring(0,1))&& s.length() == 1){
			s = "0";
			return s;
		}

		// Truncates rather than rounds: "3.14159" is cut at posDot+3 to "3.14", while "3.1" and
		// "3." come back unchanged. A dot at index 0 skips this, so ".567" is returned whole.
		int posDot = s.indexOf("."); 
		 if (posDot > 0)
		 { 
			 if (posDot + 2 < s.length())
			 { 
				 return s.substring(0, posDot + 3); 
			 }
			 else if (posDot + 1 < s.length())
			 { 
				 return s.substring(0, posDot + 2); 
			 }
			 else
			 { 
				 return s.substring(0, posDot + 1);
			 }
		 }
		 return s;
	}
	

	/**
	 * 保留2位小数精度
	 * @param value
	 * @return
	 */
	public static String save2Str(String value){
		// Example: "3.1" gives "3.10". Blank or "null" input returns "0" rather than "0.00";
		// non-numeric text throws NumberFormatException from parseDouble.
		DecimalFormat df = new DecimalFormat("0.00");
		if (!isEmpty(value)){
			return df.format(Double.parseDouble(value));
		}
		return "0";
	}

	/**
	 * 定义一个方法解析map集合
	 */
	public static String mapToStrMap(Map<String, ?> m) {
		// Builds one line per entry as key, spaced "=", value, then tab and newline, in the map's
		// iteration order; an empty map gives "".
		String returnStr = "";
		Set<? extends Map.Entry<String, ?>> paramSet = m.entrySet();
		for (Map.Entry<String, ?> en : paramSet) {
			returnStr += en.getKey() + "     =   " + en.getValue() + "\t\n";
		}
		return returnStr;
	}

	// 控制小数点后面的位数
	public static void controlDecimal(CharSequence s, final EditText  editText ) {
		// Three corrections run in order, each writing back to editText and moving the cursor:
		// more than two digits after the dot are cut ("1.234" to "1.23"), a lone "." becomes "0.",
		// and a leading 0 followed by anything but a dot is cut back to "0" ("05" to "0").
		if (s.toString().contains(".")) { 
			if (s.length() - 1 - s.toString().indexOf(".") > 2) {
				s = s.toString().subSequence(0, s.toString().indexOf(".") + 3); editText.setText(s); editText.setSelection(s.length()); 
			} } if (s.toString().trim().substring(0).equals(".")) { 
			s = "0" + s; editText.setText(s); editText.setSelection(2); } if (s.toString().startsWith("0") && s.toString().trim().length() > 1) { 
			if (!s.toString().substring(1, 2).equals(".")) { editText.setText(s.subSequence(0, 1)); editText.setSelection(1); return; } }

	}

	/** 设置填写类型
	 * @param edit
	 * @return
     */
	public static InputFilter[] flter(final EditText edit ,int type,final int maxLength){
		InputFilter[] filter = null;
		// Each filter checks the field's whole current text through edit, not dest, and only vets
		// single-character inserts (end - start == 1); pasted or multi-character input passes
		// unchanged.
		switch (type){
			case FILTER_TYPE_NAME:
				filter = new InputFilter[]{new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						// Name rule: a typed character is refused once the field already holds
						// maxLength characters, or if it is a space.
						int len = end - start;
						if (len == 1){
							if (edit.getText().length() > (maxLength - 1)){
								return "";
							} else if (source.toString().indexOf(" ") != -1) {
								return "";
							}
						}
						return source;
					}
				}};
				break;
			case FILTER_TYPE_IDNUMBER:

				filter = new InputFilter[]{new InputFilter() {
						@Override
						public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
							int len = end - start;
							// ID rule: at most 18 characters; digits pass, and any other single
							// character is accepted only as the 18th (field length 17), where it
							// is replaced by "X" whatever was typed.
							if (len == 1) {
								if (edit.getText().length() >= 18) {
									return "";
								} else if (len == 1 && !Pattern.compile("^[0-9]*$").matcher(source).matches()) {
									if (edit.getText().length() != 17) {
										return "";
									} else {
										return "X";
									}
								}
								source = source.toString().replace(" ", "");
							}
							return source;
						}
					}};
				break;
			case FILTER_TYPE_SN:
				filter = new InputFilter[]{new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						int len = end - start;
						// Serial rule: the same length and space checks as the name filter, then
						// the accepted character is upper-cased, so "a" enters as "A".
						if (len == 1){
							if (edit.getText().length() > (maxLength - 1)){
								return "";
							} else if (source.toString().indexOf(" ") != -1) {
								return "";
							}
							source = source.toString().toUpperCase();
						}
						return source;
					}
				}};
				break;
			case FILTER_TYPE_NUM:
				filter = new InputFilter[]{new InputFilter() {
					@Override
					public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
						// Deletions also arrive here with an empty source, which is rejected;
						// returning "" still leaves the deletion in effect.
						if (Pattern.compile("^[0-9]+$").matcher(source).matches()){
							return source;
						}
						return "";
					}
				}};
				break;
		}
		return filter;
	}

	/**
	 * 字符串非空验证
	 * @param str
	 * @return
	 */
	public static boolean isNotEmpty(String str) {
		// Whitespace-only counts as empty, so "  " gives false; the text "null" counts as not
		// empty here, unlike in isEmpty.
		return !(str == null || "".equals(str.trim()));
	}

	/**
	 * 字符串为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		// True for null, blank, or text that trims to "null", such as " null ".
		return !isNotEmpty(str) || "null".equals(str.trim());
	}

	/**
	 * 字符串为空
	 * @param str
	 * @return
	 */
	public static boolean isEmpt(String str) {
		// The null/blank test of isNotEmpty, without the "null" text rule of isEmpty.
		return str == null || "".equals(str.trim());
	}

	/**
	 * 替换字符串中的{i}占位符
	 *
	 * @param src 字符串
	 * @param obj 对象
	 * @return
	 */
	public static String format(String src, Object... obj) {
		// Placeholder i is filled from obj[i], every occurrence replaced: format("{0}-{1}-{0}",
		// "a", 2) gives "a-2-a". Placeholders with no matching argument stay as written.
		for (int i = 0; i < obj.length; i++) {
			src = src.replace("{" + i + "}", obj[i].toString());
		}
		return src;
	}

	/**
	 * 带0位字符串转byte
	 * @param src0
	 * @param src1
	 * @return
	 */
	private static byte uniteBytes(String src0, String src1) {
		// Each argument is one hex digit and the first becomes the high nibble: "a","f" gives 0xA0
		// | 0x0F = 0xAF, which is -81 as a signed byte.
		byte b0 = Byte.decode("0x" + src0).byteValue();
		b0 = (byte) (b0 << 4);
		byte b1 = Byte.decode("0x" + src1).byteValue();
		byte ret = (byte) (b0 | b1);
		return ret;
	}

	/**
	 * hexString2Bytes
	 * @param src
	 * @return
	 */
	public static byte[] hexStr2Bytes(String src) {
		int m = 0;
		int n = 0;
		// Reads two characters per byte, so "0aff" gives {0x0A, 0xFF}; an odd trailing character
		// is dropped because l rounds down.
		int l = src.length() / 2;
		byte[] ret = new byte[l];
		for (int i = 0; i < l; i++) {
			m = i * 2 + 1;
			n = m + 1;
			ret[i] = uniteBytes(src.substring(i * 2, m), src.substring(m, n));
		}
		return ret;
	}

	/** 随机产生UUID
	 * @return
	 */
	public static String getRandomGUID() {

        MessageDigest md = null;
        StringBuffer sb = new StringBuffer();
        // 取本机信息
        String md5;
        // The hashed text is host:millis:random, with the random part from a Random seeded once
        // from SecureRandom; if the host lookup fails, localHost stays null and is appended as
        // "null".
        long seed = new SecureRandom().nextLong();
        Random myRand = new Random(seed);
        InetAddress ia = null;
        String localHost = null;
        try {
            ia = InetAddress.getLocalHost();
            localHost = ia.toString();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            System.out.println("Error: " + e);
        }
        // 当前时间
        try {
            long time = System.currentTimeMillis();
            long rand = myRand.nextLong();
            sb.append(localHost);
            sb.append(":").append(Long.toString(time)).append(":")
                    .append(Long.toString(rand));
            md.update(sb.toString().getBytes());
            byte[] array = md.digest();
            sb = new StringBuffer();
            // Each digest byte becomes two lowercase hex digits, padding values below 0x10 with a
            // leading 0, so the 16-byte MD5 yields 32 characters, of which the first 16 are
            // returned.
            for (int j = 0; j < array.length; ++j) {
                int b = array[j] & 0xFF;
                if (b < 0x10) {
                    sb.append('0');
                }
                sb.append(Integer.toHexString(b));
            }

            // get a GUID
            md5 = sb.toString();
        } catch (Exception e) {
            System.out.println("Error:" + e);
            md5 = "";
        }

        String s = md5.substring(0, 16);
        return s;
	}

	/** 获取map值
	 * @param o
	 * @return
     */
	public static String getValue(Object o){
		// Returns the value only when it is already a String; numbers and other objects give null
		// rather than their text.
		if (o instanceof  String){
			return (String) o;
		}
		return null;
	}


	/**
	 * 格式化时间
	 * @param m
	 * @return
	 */
	public static String formatDate(Map<String, Object> m) {
		String s = null;

		try {
			// "time" must be a Double of epoch milliseconds; any failure yields "". The pattern
			// uses 24-hour "HH".
			Date date = new Date(((Double) m.get("time")).longValue());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			s = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (s == null) ? "" : s;
	}

	/**
	 * Object转String 字符串
	 * @param o
	 * @return
	 */
	public static String int2String(Object o) {
		String str = "";
		// The "null" check only matches a String equal to "null". Text with a dot is cut at the
		// first dot, so 12.7 gives "12" (truncated, not rounded) and -0.5 gives "-0".
		if (o == null || "null".equals(o)) {
			return str;
		}
		try {
			str = String.valueOf(o);
		} catch (Exception e) {
		}
		if (str.indexOf(".") > -1){
			str = str.substring(0, str.indexOf("."));
		}

		return str;
	}

	/**
	 * Object转String 字符串
	 * @param o
	 * @return
	 */
	public static String string2Date(Object o) {
		String str = "";
		if (o == null || "null".equals(o)) {
			return str;
		}
		try {
			str = String.valueOf(o);
			// Keeps at most the first 10 characters, the length of a yyyy-MM-dd date part; shorter
			// text is returned whole.
			if (str.length() > 10){
				str = str.substring(0,10);
			}
		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * Object转String 字符串
	 * @param o
	 * @return
	 */
	public static String string(Object o) {
		String str = "";
		if (o == null || "null".equals(o)) {
			return str;
		}
		try {
			str = String.valueOf(o);
		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * 对象转double型
	 * @param obj
	 * @return
	 */
	public static double toDouble(Object obj) {
		double doubleV = 0;
		if (obj == null || "null".equals(obj)) {
			return doubleV;
		}
		try {
			// Text that does not parse, such as "abc", is logged and gives 0, so a real 0 cannot
			// be told apart from a failure.
			doubleV = Double.valueOf("" + obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return doubleV;
	}

	/**
	 * 对象转immeger型
	 * @param obj
	 * @return
	 */
	public static int toInteger(Object obj) {
		int intV = 0;
		if (obj == null || "null".equals(obj)) {
			return intV;
		}
		try {
			// Integer.valueOf rejects decimal text, so a Double such as 3.0 (text "3.0") gives 0,
			// not 3.
			intV = Integer.valueOf("" + obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return intV;
	}

	/**
	 * double  转 字符串的小数
	 * @param num
	 * @param length 小数点后面精确的位数
	 * @return
	 */
	public static String amtToStr(double num, int length) {
		try {
			// new BigDecimal(double) keeps the exact binary value, so half-down only meets a true
			// tie on exactly representable values: 0.125 at length 2 gives "0.12", while 2.675,
			// stored just below, gives "2.67". NaN or infinity throws and returns "0.00".
			BigDecimal bd = new BigDecimal(num);
			BigDecimal bd2 = bd.setScale(length,BigDecimal.ROUND_HALF_DOWN);
			return bd2 + "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "0.00";
	}

	/** 对象转金额字符串
	 * @param obj
	 * @param length
	 * @return
     */
	public static String ObToAmtStr(Object obj, int length){
		String s = string(obj);
		// null, "null" and "" give "0.00" whatever length is asked; other text is parsed as a
		// double and passed to amtToStr.
		if (s.length() == 0){
			return "0.00";
		}
		return amtToStr(Double.valueOf(s), length);
	}

	/**
	 * 解析时间
	 * @param s
	 * @return
	 */
	public static String parseTime(String s) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
		String time = format.format(new Date());
		try {
			// Input must be exactly 14 characters in yyyyMMddHHmmss order; any other length falls
			// back to the current time. The result drops seconds and splits date and time over two
			// lines as yyyy/MM/dd, newline, HH:mm.
			if (s == null || s.length() != 14) {
				s = time;
			}
			String rs = s.substring(0, 4) + "/" + s.substring(4, 6) + "/" + s.substring(6, 8) + "\n" + s.substring(8, 10) + ":" + s.substring(10, 12);
			return rs;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	/**
	 * 是否1 ~ 9 开始的
	 * @param s
	 * @return
     */
	public static boolean isNum(String s){
		// The whole string must be a positive integer without a leading zero: "10" is true, "0"
		// and "012" are false.
		Pattern pattern = Pattern.compile("^[1-9]\\d*");
		return pattern.matcher(s).matches();
	}
	
	/**
	 * 验证手机号
	 * @param mobile
	 * @return
	 */
	public static Boolean isMobileNO(String mobile) {
		if (isEmpty(mobile)) {
			return false;
		}
		Pattern p = null;
		Matcher m = null;
		// Eleven digits: prefixes 13x, 15x other than 154, 17 followed by 0, 6, 7 or 8, 18x and
		// 19x, then eight more digits.
		String regex = "^((13[0-9])|(19[0-9])|(15[^4,\\D])|(18[0-9])|(17[0678]))\\d{8}$";
		p = Pattern.compile(regex);
		m = p.matcher(mobile);
		return m.matches();
	}
	/**
	 * 判断邮箱格式
	 * @param email
	 * @return
	 */
	public static boolean isEmail(String email) {
		if (isEmpty(email)) {
			return false;
		}
		// [\w[.-]] is the union of word characters, dot and hyphen; the part after @ must end with
		// a dot and word characters, so "a.b@c-d.com" passes and "a@b" fails.
		String regex = "[\\w[.-]]+@[\\w[.-]]+\\.[\\w]+";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	/**
	 * 是否为网页
	 */
	public static boolean isUrl(String url){
		String regex = "[a-zA-z]+://[^\\s]*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(url);
		return m.matches();
	}

	/**
	 * 判断更新
	 * @param localVersion  当前版本号
	 * @param oVersion  待比较的版本号
	 * @return localVersion 低于 oVersion 时返回 true
	 */
	public static boolean confirmUpdate(String localVersion, String oVersion){
		
			// Parts are compared as integers after the shorter list is padded with "0": "1.3"
			// against "1.3.21" becomes 1,3,0 against 1,3,21, and 0 < 21 gives true. The first
			// differing part decides; equal versions give false, as does any non-numeric part.
			String[] versionArray1 = localVersion.split("\\.");//注意此处为正则匹配，不能用"."；
			String[] versionArray2 = oVersion.split("\\.");

			try {
				boolean flag = false;
				int tmp1 = versionArray1.length;// 1.3.6
				int tmp2 = versionArray2.length;// 1.3.21
				if(tmp1 < tmp2){
					String[] versionArray3 = Arrays.copyOf(versionArray2, versionArray2.length);
					String[] versionArray4 = new String[tmp2];
					System.arraycopy(versionArray1, 0, versionArray4, 0, versionArray1.length);
					//{1.3.0.0} < {1.3.21.0}
					for(int v = versionArray1.length; v < versionArray4.length;v++){
						versionArray4[v] = "0";
					}
					versionArray1 = versionArray4;
					versionArray2 = versionArray3;
				}else if(tmp1 > tmp2){
					String[] versionArray5 = Arrays.copyOf(versionArray1, versionArray1.length);
					String[] versionArray6 = new String[tmp1];
					System.arraycopy(versionArray2, 0, versionArray6, 0, versionArray2.length);
					for(int v = versionArray2.length;v < versionArray6.length;v++){
						versionArray6[v] = "0";
					}
					versionArray1 = versionArray5;
					versionArray2 = versionArray6;
				}else{
					versionArray1 = Arrays.copyOf(versionArray1, versionArray1.length);
					versionArray2 = Arrays.copyOf(versionArray2, versionArray2.length);
				}
				// The loop runs over tmp2, oVersion's original part count, so when localVersion
				// has more parts its extra ones are not compared: "1.3.1" against "1.3" gives
				// false.
				for(int i = 0;i<tmp2;i++){
					if((Integer.parseInt(versionArray1[i])-Integer.parseInt(versionArray2[i]))<0){
						flag = true;
						break;
					}else if((Integer.parseInt(versionArray1[i])-Integer.parseInt(versionArray2[i]))>0){
						flag = false;
						break;
					}
				}
				return flag;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			
	}
	/**
	 * 手机号脱敏
	 * @param mobile
	 * @return
	 */
	public static String blurMobileNo(String mobile) {
		// Only 11-character input is masked, keeping the first three and last four: "12345678901"
		// gives "123****8901".
		if (mobile == null || mobile.length() != 11) {
			return "";
		}
		String foreBlur = mobile.substring(0, 3);// 手机号前三位
		String afterBlur = mobile.substring(mobile.length() - 4, mobile.length());// 手机号后四位
		return foreBlur + "****" + afterBlur;
	}
	/**
	 * 身份证号脱敏
	 * @return
	 */
	public static String IDCardNo(String blurIdCard){
		// Needs more than 15 characters; keeps the first three and last four around 11 stars, so
		// an 18-character number stays 18 characters long.
		if(blurIdCard == null || blurIdCard.length() <= 15){
			return "";
		}
		String before = blurIdCard.substring(0,3);
		String after = blurIdCard.substring(blurIdCard.length() - 4 ,blurIdCard.length());
		return before + "***********" + after;
	}
	/**
	 * 邮箱脱敏
	 * @param email
	 * @return 返回字符串
	 */
	public static String blurEMail(String email) {
		if (email == null) {
			return "";
		}
		String regex = "(\\w+([-+.]\\w+)*)@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(email);
		String preName = "";
		if (m.find()) {
			preName = m.group(1);
		}
		String bre;
		if (preName.length() <= 3) {
			bre = preName;
		}else{
			bre = preName.substring(0, 3);
		}
		String afterName = bre + "***";
		if (preName.length() > 0) {
			email = email.substring(0, m.start(1)) + afterName + email.substring(m.end(1));
		}
		return email;
	}
	/**
	 * 银行卡号脱敏
	 * @param bankNumber
	 * @return 替换银行卡号
	 */
	public static String blurBankNumber(String bankNumber) {
		if (bankNumber == null || bankNumber.length() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		// Stars replace all but the first and last four characters: a 16-digit number shows 4
		// digits, 8 stars, 4 digits. The input needs at least 4 characters for the substrings.
		for (int i = 0; i < bankNumber.length() - 8; i++) {
			sb.append("*");
		}
		String before = bankNumber.substring(0, 4);// 表示银行卡号第一位到第四位数字
		String after = bankNumber.substring(bankNumber.length() - 4, bankNumber.length());// 表示银行卡号倒数第四位到最后一位数字
		bankNumber = before + sb.toString() + after;
		return bankNumber;
	}


	public static String long2str(long fen) {

		// Converts fen (hundredths) to a two-decimal amount: 12345 gives "123.45" and -5 gives
		// "-0.05". Dividing a long by 100 is always exact, so ROUND_DOWN never drops a digit.
		return BigDecimal.valueOf(fen).divide(BigDecimal.valueOf(100L)).setScale(2,BigDecimal.ROUND_DOWN).toString();
	}

	/**
	 * 保留2位小数精度
	 * @param value
	 * @return
	 */
	public static String fen2str(String value){
		DecimalFormat df = new DecimalFormat("0.00");
		// The same conversion through a double: "12345" gives "123.45"; null or non-numeric text
		// throws from parseDouble.
		return df.format(Double.parseDouble(value)/100.0);
	}

	/**
	 * 保留2位小数精度
	 * @param value
	 * @return
	 */
	public static String yuan2str(String value){
		DecimalFormat df = new DecimalFormat("0.00");
		// Like save2Str but with no empty check: "5" gives "5.00".
		return df.format(Double.parseDouble(value));
	}

	/**
	 * 银行卡号拿后四位
	 * @param card
	 * @return
	 */
	public static String subCardLast4(String card){
		//空处理
		if (StringUtils.isEmpty(card)){
			return "";
		}

		// Cards of four or fewer characters are returned whole.
		if (card.length() <= 4){
			return card;
		}

		//获取substring
		String subString = card.substring(card.length() - 4, card.length());

		return subString;
	}

	/**
	 * 保留2位小数精度 加，
	 * @param value
	 * @return
	 */
	public static String formatMoney(String value){
		try {
			if (!isEmpty(value)) {
				Double d = Double.parseDouble(value);
				// Example: "1234567.5" gives "1,234,567.50". Blank, "null" or unparsable text
				// gives "".
				BigDecimal money = new BigDecimal(d);
				DecimalFormat df = new DecimalFormat("###,##0.00");
				return df.format(money);
			}
		}catch (NumberFormatException e){
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 是否为0
	 */
	public static boolean isZero(String value){
		// Only these four exact spellings count; "0.000", " 0" and "-0" give false.
		if ("0".equals(value) || "0.".equals(value) || "0.0".equals(value) || "0.00".equals(value)){
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 价格是否为零 (空、"0"、"0.00" 等): 这时界面显示 "?" 而不是价格.
	 */
	public static boolean ling(String price) {
		// Blank or "null" counts as zero; otherwise the trimmed text is parsed, so "0.000" and
		// "-0" are zero and non-numeric text gives false.
		if (isEmpty(price)) {
			return true;
		}
		try {
			return Double.parseDouble(price.trim()) == 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
