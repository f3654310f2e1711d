/*
 * Builds the JSON request bodies this app sends to its server, with one static builder per
 * function code. Each public method creates a request bean and calls initRequestBean to copy the
 * device and app identity from the application's BaseBean and to stamp a sequence number, mobKey
 * and function code. It then fills its own fields, DES-encrypting some of them through the passed
 * EncryptManager, sets the sign from SignUtil over a chosen list of field names, and serialises
 * the bean with Gson. The class holds no state; the JSON string is the only result of each call.
 */
package com.pribevan.jmf.util;

import android.text.TextUtils;

import com.buybal.framework.bean.BaseBean;
import com.buybal.framework.utils.EncryptManager;
import com.buybal.framework.utils.InterfaceUtil;
import com.google.gson.Gson;
import com.pribevan.jmf.R;
import com.pribevan.jmf.base.BaseApplaction;
import com.pribevan.jmf.bean.BaseRequestParams;
import com.pribevan.jmf.bean.OtherDao;
import com.pribevan.jmf.bean.RequestParamZhihang;
import com.pribevan.jmf.bean.RequestParams4Update;
import com.pribevan.jmf.bean.RequestParamsBianjiMsg;
import com.pribevan.jmf.bean.RequestParamsCity;
import com.pribevan.jmf.bean.RequestParamsFee;
import com.pribevan.jmf.bean.RequestParamsGetCredit;
import com.pribevan.jmf.bean.RequestParamsGetLimit;
import com.pribevan.jmf.bean.RequestParamsGetMsg;
import com.pribevan.jmf.bean.RequestParamsGetMsgDetail;
import com.pribevan.jmf.bean.RequestParamsLogin;
import com.pribevan.jmf.bean.RequestParamsReciveAmt;
import com.pribevan.jmf.bean.RequestParamsRecord;
import com.pribevan.jmf.bean.RequestParamsRigster;
import com.pribevan.jmf.bean.RequestParamsTixian;
import com.pribevan.jmf.bean.RequestparamsForgetPwd;
import com.pribevan.jmf.bean.RequestparamsGetQRCode;
import com.pribevan.jmf.bean.RequestparamsPerfect;

public class RequestUtils {

	/**
	 * Fills the fields shared by every request, so each builder calls it right after creating its
	 * bean and before setting the sign, which is computed over the populated bean. Identity values
	 * come straight from app.getBaseBean(), and seq comes from InterfaceUtil.getSeq() on every
	 * call rather than from the caller. funCode is whatever string the builder passes, for example
	 * "0002" from getLogin.
	 */
	private static void initRequestBean(BaseApplaction app,
			BaseRequestParams reqBean, EncryptManager enManger, String funCode) {
		BaseBean baseBean = app.getBaseBean();
		reqBean.setAppType(baseBean.getAppType());
		reqBean.setAppVersion(baseBean.getAppVersion());
		reqBean.setAppOs(baseBean.getAppOs());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setIMEI(baseBean.getImei());
		reqBean.setIMSI(baseBean.getImsi());
		reqBean.setDeviceSN(baseBean.getDeviceSN());
		reqBean.setDeviceType(baseBean.getDeviceType());
		reqBean.setMAC(baseBean.getMac());
		reqBean.setIP(baseBean.getIp());
		reqBean.setOrgId(baseBean.getOrgId());
		String seq = InterfaceUtil.getSeq();
		reqBean.setSeq(seq);
		// TextUtils.isEmpty is true for both null and "", so a taccountId is DES-encrypted and set
		// only when BaseBean holds a non-empty one; otherwise this field is not assigned here.
		if (!TextUtils.isEmpty(app.getBaseBean().getTaccountId())) {
			reqBean.setTaccountId(enManger.getEncryptDES(app.getBaseBean()
					.getTaccountId()));// 交易帐号，加密传递
		}
		// The mobKey is read from the same EncryptManager that later encrypts the caller's fields
		// and is handed to SignUtil.
		reqBean.setMobKey(enManger.getMobKey());
		reqBean.setFunCode(funCode);
	}

	/****
	 * 测试接口
	 * @param baseApplaction 
	 * @param encry 
	 * @param phoneNum 
	 * @param password 
	 * @return 
	 * @返回类型 String
	 */
	public static String getTest(BaseApplaction baseApplaction,
			EncryptManager encry, String phoneNum, String password) {
		// Uses function code "0002", the same code getLogin uses, but builds an OtherDao bean that
		// also carries userType.
		OtherDao otherDao = new OtherDao();
		initRequestBean(baseApplaction, otherDao, encry, "0002");
		// userType is the constant "1", sent DES-encrypted like the phone number.
		otherDao.setUserType(encry.getEncryptDES("1"));
		otherDao.setPhoneNum(encry.getEncryptDES(phoneNum));
		// The password is first passed through encryptByMd5AndBASE64 and only that result is
		// DES-encrypted, so the raw password text never enters the bean.
		otherDao.setPassword(encry.getEncryptDES(encry
				.encryptByMd5AndBASE64(password)));

		otherDao.setSign(SignUtil.signNature(encry, otherDao, null));
		// 参与签名的
		String[] signp = { "phoneNum", "password", "userType" };
		// This sign covers phoneNum, password and userType. These fields are set above, so their
		// encrypted values are what get signed.
		otherDao.setSign(SignUtil.signNature(encry, otherDao, signp));

		String json = new Gson().toJson(otherDao);
		return json;
	}

	/****
	 * 版本升级
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String versionUpgrade(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParams4Update request = new RequestParams4Update();
		initRequestBean(baseApplaction, request, encry, "2001");
		// osType and userType are fixed as "0" and are sent without encryption.
		request.setOsType("0");
		request.setUserType("0");
		// The app name comes from the R.string.appname string resource, so it follows the
		// resources of the running app.
		request.setAppName(baseApplaction.getResources().getString(R.string.appname));
		// 参与签名的
		String[] signp = { "appVersion", "osType", "userType" };
		request.setSign(SignUtil.signNature(encry, request, signp));

		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 注册
	 * @param baseApplaction 
	 * @param encry 
	 * @param code 
	 * @param phoneNum 
	 * @param pwd 
	 * @param tjUserPhone 
	 * @return 
	 * @返回类型 String
	 */
	// code 验证码，tjUserPhone 推荐人手机号码，pwd 登录密码
	public static String getRigster(BaseApplaction baseApplaction,
			EncryptManager encry, String code, String phoneNum, String pwd,
			String tjUserPhone) {
		RequestParamsRigster resquest = new RequestParamsRigster();
		initRequestBean(baseApplaction, resquest, encry, "0001");// 注册
		// The verification code is sent as given and is left out of the sign list below.
		resquest.setCode(code);
		resquest.setPhoneNum(encry.getEncryptDES(phoneNum));
		// The referrer's phone number is DES-encrypted in the same way as the user's own number.
		resquest.setTjUserPhone(encry.getEncryptDES(tjUserPhone));
		// 密码Md5加密
		resquest.setPwd(encry.getEncryptDES(encry.encryptByMd5AndBASE64(pwd)));

		// Only the three encrypted fields are signed; code travels in the JSON without being
		// covered by the sign.
		String[] signp = { "phoneNum", "pwd", "tjUserPhone" };
		resquest.setSign(SignUtil.signNature(encry, resquest, signp));
		String json = new Gson().toJson(resquest);
		return json;
	}

	/****
	 * 登录
	 * @param baseApplaction 
	 * @param encry 
	 * @param phoneNum 
	 * @param pwd 
	 * @return 
	 * @返回类型 String
	 */
	public static String getLogin(BaseApplaction baseApplaction,
			EncryptManager encry, String phoneNum, String pwd) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "0002");

		// The phone number is DES-encrypted, and the password gets the same MD5/Base64-then-DES
		// treatment as in registration.
		request.setPhoneNum(encry.getEncryptDES(phoneNum));// 手机号码
		request.setPassword(encry.getEncryptDES(encry
				.encryptByMd5AndBASE64(pwd)));// Md5加密 密码

		String[] signreq = { "password", "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signreq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 获取个人信息
	 * @param baseApplaction 
	 * @param encry 
	 * @param phoneNum 
	 * @return 
	 * @返回类型 String
	 */
	public static String getmyInfo(BaseApplaction baseApplaction,
			EncryptManager encry, String phoneNum) {
		// Reuses the login bean but sets only phoneNum. The password stays null, and Gson's
		// default configuration omits null fields from the JSON.
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "0003");

		request.setPhoneNum(encry.getEncryptDES(phoneNum));

		String[] signreq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signreq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 获取验证码
	 * @param baseApplaction 
	 * @param encry 
	 * @param phoneNum 
	 * @param type 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMsgCode(BaseApplaction baseApplaction,
			EncryptManager encry, String phoneNum, String type) {
		RequestParamsGetMsg request = new RequestParamsGetMsg();
		initRequestBean(baseApplaction, request, encry, "1001");

		request.setPhoneNum(encry.getEncryptDES(phoneNum));
		// type is passed through without encryption but is still part of the signed fields.
		request.setType(type);

		String[] signreq = { "phoneNum", "type" };
		request.setSign(SignUtil.signNature(encry, request, signreq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 上传各种图片
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getUpload(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "3002");

		// Unlike most builders here, the stored phone number is set without getEncryptDES, and
		// null is passed as the sign field list.
		request.setPhoneNum(baseApplaction.getBaseBean().getPhoneNum());

		request.setSign(SignUtil.signNature(encry, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取消息列表
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMessageList(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "1002");

		// The phone number is read from BaseBean instead of a parameter, so a number must already
		// be stored there. This also holds for the other builders that read getPhoneNum() from
		// BaseBean.
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));// 文本加密

		String[] signsq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signsq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****编辑消息
	 * @param baseApplaction 
	 * @param encry 
	 * @param idlist 
	 * @param type 
	 * @return 
	 * @返回类型 String
	 */
	public static String getBinjiMsg(BaseApplaction baseApplaction,
			EncryptManager encry, String idlist, String type) {
		RequestParamsBianjiMsg request = new RequestParamsBianjiMsg();
		initRequestBean(baseApplaction, request, encry, "1004");
		// idlist and type are both set without encryption, and both are signed; this request
		// carries no phone number.
		request.setIdlist(idlist);
		request.setType(type);
		String[] signsq = { "idlist", "type" };
		request.setSign(SignUtil.signNature(encry, request, signsq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取消息详情
	 * @param baseApplaction 
	 * @param encry 
	 * @param id 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMsgDetail(BaseApplaction baseApplaction,
			EncryptManager encry, String id) {
		RequestParamsGetMsgDetail request = new RequestParamsGetMsgDetail();
		initRequestBean(baseApplaction, request, encry, "1003");

		request.setId(id);
		// The encrypted phone number is sent with this request, but only id appears in the sign
		// list.
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));

		String[] signseq = { "id" };
		request.setSign(SignUtil.signNature(encry, request, signseq));

		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 获取费率
	 * @param baseApplaction 
	 * @param encry 
	 * @param levelId 
	 * @return 
	 * @返回类型 String
	 */
	public static String getFee(BaseApplaction baseApplaction,
			EncryptManager encry, String levelId) {
		RequestParamsFee request = new RequestParamsFee();
		initRequestBean(baseApplaction, request, encry, "3003");
		// levelId is sent as given, and it is the only field signed.
		request.setLevelId(levelId);
		String[] signseq = { "levelId" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 *  获取等级数量
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getLeveNum(BaseApplaction baseApplaction,
			EncryptManager encry) {
		// Has the same shape as getMymerchant and getMYmerchantDetail: an encrypted stored phone
		// number as the only signed field. Only the function codes differ ("3007", "3004",
		// "3005").
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "3007");
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		String[] signseq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取我的商户信息
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMymerchant(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "3004");
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		String[] signseq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/***
	 * 获取我的商户认证详情
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMYmerchantDetail(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "3005");
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		String[] signseq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/**
	 * Builds the "5001" request. The amount is taken as a String, DES-encrypted, and signed
	 * together with the encrypted stored phone number.
	 */
	public static String getReciveAmt(BaseApplaction baseApplaction,
			EncryptManager encry, String amt) {
		RequestParamsReciveAmt request = new RequestParamsReciveAmt();
		initRequestBean(baseApplaction, request, encry, "5001");
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		request.setAmt(encry.getEncryptDES(amt));
		String[] signreq = { "amt", "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signreq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 获取所有的开户银行行信息
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getAllBankInfo(BaseApplaction baseApplaction,
			EncryptManager encry) {
		// Carries only the common fields from initRequestBean, and null is passed as the sign
		// field list. getProvinceInfo and getDowloadCode follow the same pattern with "1005" and
		// "1009".
		BaseRequestParams request = new BaseRequestParams();
		initRequestBean(baseApplaction, request, encry, "1007");

		request.setSign(SignUtil.signNature(encry, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 * 获取省
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getProvinceInfo(BaseApplaction baseApplaction,
			EncryptManager encry) {
		BaseRequestParams request = new BaseRequestParams();
		initRequestBean(baseApplaction, request, encry, "1005");
		request.setSign(SignUtil.signNature(encry, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 *  获取城市
	 * @param baseApplaction 
	 * @param encry 
	 * @param provId 
	 * @return 
	 * @返回类型 String
	 */
	public static String getCityInfo(BaseApplaction baseApplaction,
			EncryptManager encry, String provId) {
		RequestParamsCity request = new RequestParamsCity();
		initRequestBean(baseApplaction, request, encry, "1006");
		// provId is sent without encryption and is the only signed field.
		request.setProvId(provId);
		String[] signseq = { "provId" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 *  获取支行
	 * @param baseApplaction 
	 * @param encry 
	 * @param bankId 
	 * @param cityId 
	 * @return 
	 * @返回类型 String
	 */
	public static String getBankInfo(BaseApplaction baseApplaction,
			EncryptManager encry, String bankId, String cityId) {
		RequestParamZhihang request = new RequestParamZhihang();
		initRequestBean(baseApplaction, request, encry, "1008");
		request.setCityId(cityId);
		request.setBankId(bankId);
		// bankId and cityId are both plain values and are both signed.
		String[] signseq = { "bankId", "cityId" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/****
	 *  完善资料
	 * @param baseApplaction 
	 * @param encry 
	 * @param bankCard 
	 * @param bankId 
	 * @param bank_city_code 
	 * @param bank_prov_code 
	 * @param card_branch_bank 
	 * @param idCard 
	 * @param userName 
	 * @param positive 
	 * @param opposite 
	 * @param groupPhoto 
	 * @param cardIcon 
	 * @param card_branch_name 
	 * @param card_opposite 
	 * @param merName 
	 * @param bankMobile 
	 * @return 
	 * @返回类型 String
	 */
	public static String getPeFect(BaseApplaction baseApplaction,
			EncryptManager encry, String bankCard, String bankId,
			String bank_city_code, String bank_prov_code,
			String card_branch_bank, String idCard, String userName,
			String positive, String opposite, String groupPhoto,
			String cardIcon, String card_branch_name, String card_opposite,
			String merName, String bankMobile) {
		RequestparamsPerfect request = new RequestparamsPerfect();
		initRequestBean(baseApplaction, request, encry, "3001");
		// Only bankCard, idCard and the stored phone number are DES-encrypted; every other field
		// is copied as passed in.
		request.setBankCard(encry.getEncryptDES(bankCard));
		request.setBankId(bankId);
		request.setBank_city_code(bank_city_code);
		request.setBank_prov_code(bank_prov_code);
		request.setCard_branch_bank(card_branch_bank);
		request.setIdCard(encry.getEncryptDES(idCard));
		request.setUserName(userName);
		request.setPositive(positive);
		request.setOpposite(opposite);
		request.setGroupPhoto(groupPhoto);
		request.setCardIcon(cardIcon);
		request.setBankMobile(bankMobile);
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		request.setCard_branch_name(card_branch_name);
		request.setCard_opposite(card_opposite);
		request.setMerName(merName);
		// The sign covers seven fields. userName, the image fields, bankMobile, card_branch_name,
		// card_opposite and merName are serialised but are not in this list.
		String[] signseq = { "bankCard", "bankId", "bank_city_code",
				"bank_prov_code", "card_branch_bank", "idCard", "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取记录，4001 只签名手机号
	 * @param baseApplaction 
	 * @param encry 
	 * @param type 
	 * @param funcode 
	 * @return 
	 * @返回类型 String
	 */
	public static String getRecord(BaseApplaction baseApplaction,
			EncryptManager encry, String type, String funcode) {
		RequestParamsRecord request = new RequestParamsRecord();
		// The function code comes from the caller, and the branch below picks the signed fields by
		// comparing it with "4001".
		initRequestBean(baseApplaction, request, encry, funcode);
		request.setType(type);
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		String json;
		// TextUtils.equals returns false when funcode is null, so a null code takes the else
		// branch. For example, with type "1" and funcode "4001", only phoneNum is signed, although
		// type "1" is still set and sent. With any other funcode, both phoneNum and type are
		// signed.
		if (TextUtils.equals("4001", funcode)) {
			String[] signseq = { "phoneNum" };
			request.setSign(SignUtil.signNature(encry, request, signseq));
			json = new Gson().toJson(request);
		} else {
			String[] signseq = { "phoneNum", "type" };
			request.setSign(SignUtil.signNature(encry, request, signseq));
			json = new Gson().toJson(request);
		}
		return json;
	}

	/*****
	 * 获取分润
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getFenrun(BaseApplaction baseApplaction,
			EncryptManager encry) {
		RequestParamsLogin request = new RequestParamsLogin();
		initRequestBean(baseApplaction, request, encry, "7002");
		// Builds the "7002" request with the encrypted stored phone number as its only signed
		// field.
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));// 文本加密
		String[] signseq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 提交提现请求
	 * @param baseApplaction 
	 * @param encry 
	 * @param cashAmt 
	 * @return 
	 * @返回类型 String
	 */
	public static String getTixain(BaseApplaction baseApplaction,
			EncryptManager encry, String cashAmt) {
		RequestParamsTixian request = new RequestParamsTixian();
		initRequestBean(baseApplaction, request, encry, "7001");
		// The cash amount is a String that is DES-encrypted before it is signed together with the
		// encrypted stored phone number.
		request.setCashAmt(encry.getEncryptDES(cashAmt));
		request.setPhoneNum(encry.getEncryptDES(baseApplaction.getBaseBean()
				.getPhoneNum()));
		String[] signseq = { "cashAmt", "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取提现额度
	 * @param baseApplaction 
	 * @param encry 
	 * @param phoneNum 
	 * @return 
	 * @返回类型 String
	 */
	public static String getLimit(BaseApplaction baseApplaction,
			EncryptManager encry, String phoneNum) {
		RequestParamsGetLimit request = new RequestParamsGetLimit();
		initRequestBean(baseApplaction, request, encry, "7003");
		// The phoneNum parameter is set as passed, without encryption, and null is passed as the
		// sign field list.
		request.setPhoneNum(phoneNum);
		request.setSign(SignUtil.signNature(encry, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取二维码
	 * @param baseApplaction 
	 * @param encry 
	 * @return 
	 * @返回类型 String
	 */
	public static String getDowloadCode(BaseApplaction baseApplaction,
			EncryptManager encry) {

		BaseRequestParams request = new BaseRequestParams();
		initRequestBean(baseApplaction, request, encry, "1009");
		request.setSign(SignUtil.signNature(encry, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 找回密码
	 * @param baseApplaction 
	 * @param encry 
	 * @param code 
	 * @param newPwd 
	 * @param phoneNum 
	 * @return 
	 * @返回类型 String
	 */
	public static String getForgetPwd(BaseApplaction baseApplaction,
			EncryptManager encry, String code, String newPwd, String phoneNum) {
		RequestparamsForgetPwd request = new RequestparamsForgetPwd();
		initRequestBean(baseApplaction, request, encry, "3006");
		// Unlike in getRigster, the verification code here is included in the sign list below,
		// even though it is sent without encryption.
		request.setCode(code);// 验证码
		// 密码Md5加密
		request.setNewPwd(encry.getEncryptDES(encry
				.encryptByMd5AndBASE64(newPwd))); // 新密码。md5加密传递
		// The phone number is DES-encrypted, and the new password gets the MD5/Base64-then-DES
		// treatment used for login.
		request.setPhoneNum(encry.getEncryptDES(phoneNum));
		String[] signseq = { "code", "newPwd", "phoneNum" };
		request.setSign(SignUtil.signNature(encry, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/*****
	 * 获取我的二维码
	 * @param app 
	 * @param encryptManager 
	 * @param phoneNum 
	 * @return 
	 * @返回类型 String
	 */
	public static String getMyPayCode(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum) {
		RequestparamsGetQRCode request = new RequestparamsGetQRCode();
		initRequestBean(app, request, encryptManager, "3008");
		// The phone number is set as passed, without encryption, and null is passed as the sign
		// field list.
		request.setPhoneNum(phoneNum);
		request.setSign(SignUtil.signNature(encryptManager, request, null));
		String json = new Gson().toJson(request);
		return json;
	}

	/**
	 * Reuses the RequestparamsGetQRCode bean under function code "4004". Here the passed phone
	 * number is DES-encrypted and signed.
	 */
	public static String getLaterFen(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum) {
		RequestparamsGetQRCode request = new RequestparamsGetQRCode();
		initRequestBean(app, request, encryptManager, "4004");
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		String[] signseq = { "phoneNum" };// 需参与签名
		request.setSign(SignUtil.signNature(encryptManager, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}

	/**
	 * Same shape as getLaterFen, but under function code "3009": the passed phone number is
	 * encrypted and is the only signed field.
	 */
	public static String getPerfectInfo(BaseApplaction app,
			EncryptManager encryptManager, String phoneNum) {
		RequestparamsGetQRCode request = new RequestparamsGetQRCode();
		initRequestBean(app, request, encryptManager, "3009");
		request.setPhoneNum(encryptManager.getEncryptDES(phoneNum));
		String[] signseq = { "phoneNum" };
		request.setSign(SignUtil.signNature(encryptManager, request, signseq));
		String json = new Gson().toJson(request);
		return json;
	}
}
