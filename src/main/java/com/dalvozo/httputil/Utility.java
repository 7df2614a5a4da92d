/*
 * Turns JSON replies from the hospital app's HTTP API into model beans, lists, strings and
 * booleans for the rest of the app. Most parsers expect the same envelope: a success flag under
 * "type" or "success", the payload under "data", and text under "msg" or "code". Every parser
 * catches JSON errors itself, prints the stack trace and returns whatever it had built so far, so
 * callers get an empty list, a partly filled bean, null, "" or false instead of an exception. The
 * two login handlers also store the account through the ShaPreferenceHelper singleton, and
 * handleLoginResponse then starts a background download of the user's avatar.
 */
package com.dalvozo.httputil;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.dalvozo.model.CardBean;
import com.dalvozo.model.DepBean;
import com.dalvozo.model.DocBean;
import com.dalvozo.model.HosBean;
import com.dalvozo.model.LisBean;
import com.dalvozo.model.LisItemBean;
import com.dalvozo.model.NetVersionBean;
import com.dalvozo.model.OrderPerBean;
import com.dalvozo.model.OrderTimeBean;
import com.dalvozo.model.PacsBean;
import com.dalvozo.model.PayBean;
import com.dalvozo.model.SlideMenuBean;
import com.dalvozo.utils.ImageHelper;
import com.dalvozo.utils.ShaPreferenceHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and no fields of its own; the only state touched outside the returned
 * values is the ShaPreferenceHelper singleton and the image file written by downLoadUserImage.
 */
public class Utility {
	/**
	 * Stores a successful login without fetching the avatar. The flag is read with optBoolean, so
	 * a missing or non-boolean "type" counts as failure and throws nothing.
	 */
	public static boolean UpdateLoginResponse(final JSONObject response)
	{
		try {
			boolean success = response.optBoolean("type", false);
			if (success) {
				// The "data" object and its mobile, id and token keys are required; if any is
				// missing, the JSONException comes before loginAccount runs, so nothing is stored
				// and false is returned.
				JSONObject infJsonObject = response.getJSONObject("data");
				// The count fields are optional but have different defaults: a missing card_count
				// becomes the empty string, while missing report, reserve and doctor counts become
				// "0".
				ShaPreferenceHelper.getInstance().loginAccount(
						infJsonObject.getString("mobile"),
						infJsonObject.getString("id"),
						infJsonObject.getString("token"),
						infJsonObject.optString("card_count", ""),
						infJsonObject.optString("report_count","0"),
						infJsonObject.optString("reserve_count", "0"),
						infJsonObject.optString("doctor_count", "0"), true);
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
    /**
     * Same as UpdateLoginResponse, but after storing the account it also starts a download of the
     * user's avatar image.
     */
    public static boolean handleLoginResponse(final JSONObject response) {
        try {
            boolean success = response.optBoolean("type", false);
            if (success) {
                JSONObject infJsonObject = response.getJSONObject("data");
                ShaPreferenceHelper.getInstance().loginAccount(
                        infJsonObject.getString("mobile"),
                        infJsonObject.getString("id"),
                        infJsonObject.getString("token"),
                        infJsonObject.optString("card_count", ""),
                        infJsonObject.optString("report_count","0"),
                        infJsonObject.optString("reserve_count", "0"),
                        infJsonObject.optString("doctor_count", "0"), true);
                // The avatar is saved into this fixed external-storage folder, under a file named
                // by the user's mobile number.
                String path = "/sdcard/myHead/";// sd路径  
                // The face path is appended directly after the base host's trailing slash, so a
                // face of "upload/1.jpg" becomes the host plus "upload/1.jpg". Because "face" is
                // read after loginAccount, a missing face throws with the account already stored,
                // and the method returns false. On success it returns true at once, before the
                // image exists, since the download runs on its own thread.
                Utility.downLoadUserImage("http://app.hospital.example/" + infJsonObject.getString("face"),
                		infJsonObject.getString("mobile"), path);
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Starts a new thread on each call and returns immediately, with no callback or result.
     * Download and save failures are only printed, so callers cannot tell whether the file was
     * written.
     */
    public static void downLoadUserImage(final String download_uri, final String name,
                                         final String path) {
        new Thread() {
            @Override
            public void run() {
                // The network fetch runs on the new thread, not the caller's. A null bitmap means
                // the download produced no image, and then nothing is saved.
                Bitmap bitmap = ImageHelper.downloadImageFromNet(download_uri);
                if(bitmap!=null) {
                    try {
                        ImageHelper.saveFile(bitmap, name, path);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    /**
     * Builds one CardBean per element of "data". Unlike the login handlers it uses getBoolean, so
     * a missing "type" throws and is caught, giving an empty list, the same as an explicit false.
     */
    public static List<CardBean> getCardResponse(final JSONObject response) {
        List<CardBean> list = new ArrayList<>();
        try {
            boolean code = response.getBoolean("type");
            if (code) {
                JSONArray array = response.getJSONArray("data");
                int size = array.length();
                // If an element lacks any required key, getString throws; the cards added before
                // it stay in the returned list and the later ones are skipped.
                for (int i = 0; i < size; i++) {
                    JSONObject infoObject = array.getJSONObject(i);
                    CardBean card = new CardBean();
                    card.setCardId(infoObject.getString("id"));
                    card.setUserId(infoObject.getString("member_id"));
                    card.setHospitalId(infoObject.getString("hospital_id"));
                    card.setName(infoObject.getString("name"));
                    card.setCard_num(infoObject.getString("cardno"));
                    card.setPhone(infoObject.getString("telephone"));
                    card.setPernum(infoObject.getString("idcard"));
                    // The card's "addtime" value is stored in the bean's desc field.
                    card.setDesc(infoObject.getString("addtime"));
                    list.add(card);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads a single card from the "data" object without checking any success flag. It never
     * returns null: on a missing key the bean keeps the fields set before the failure and leaves
     * the rest unset.
     */
    public static CardBean getCardModelResponse(final JSONObject response) {
        CardBean card = new CardBean();
        try {
            JSONObject infoObject = response.getJSONObject("data");
            card.setCardId(infoObject.getString("id"));
            card.setUserId(infoObject.getString("member_id"));
            card.setHospitalId(infoObject.getString("hospital_id"));
            card.setName(infoObject.getString("name"));
            card.setCard_num(infoObject.getString("cardno"));
            card.setPhone(infoObject.getString("telephone"));
            card.setPernum(infoObject.getString("idcard"));
            card.setDesc(infoObject.getString("addtime"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return card;
    }

    /**
     * Maps each "data" element to a HosBean without checking a success flag. This is the only
     * parser that catches every Exception, so even a null response yields an empty list instead of
     * a thrown NullPointerException.
     */
    public static List<HosBean> getHosResponse(final JSONObject response) {
        List<HosBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = array.getJSONObject(i);
                HosBean hos = new HosBean();
                // The element's own "id" goes to areaid, while "hospital_id" is kept separately in
                // areainhosid.
                hos.setAreaid(infoObject.getString("id"));
                hos.setAreaname(infoObject.getString("name"));
                hos.setAreathumb(infoObject.getString("thumb"));
                hos.setAreadescription(infoObject.getString("description"));
                hos.setArealoca(infoObject.getString("address"));
                hos.setAreahit(infoObject.getString("hit"));
                hos.setAreainhosid(infoObject.getString("hospital_id"));
                list.add(hos);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each "data" element to a DepBean; all six keys are required, and the first element
     * missing one ends parsing with the departments gathered so far.
     */
    public static List<DepBean> getDepResponse(final JSONObject response) {
        List<DepBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = array.getJSONObject(i);
                DepBean dep = new DepBean();
                dep.setDepId(infoObject.getString("id"));
                dep.setDepName(infoObject.getString("name"));
                dep.setDepthumb(infoObject.getString("thumb"));
                dep.setDepdescription(infoObject.getString("description"));
                dep.setDephit(infoObject.getString("hit"));
                dep.setDepinhosid(infoObject.getString("hospital_id"));
                list.add(dep);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Builds menu entries from "data". Only "area_id" is optional; "id" and "name" are required.
     */
    public static List<SlideMenuBean> getSlideResponse(final JSONObject response) {
        List<SlideMenuBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = array.getJSONObject(i);
                SlideMenuBean slidemodel = new SlideMenuBean();
                // An entry without "area_id" gets "0". For example {"id":"5","name":"x"} gives
                // slide id "5" with area id "0".
                if(!infoObject.has("area_id")){
                    slidemodel.setSlideareaid("0");
                }else{
                    slidemodel.setSlideareaid(infoObject.getString("area_id"));
                }
                slidemodel.setSlideid(infoObject.getString("id"));
                slidemodel.setSlidename(infoObject.getString("name"));
                list.add(slidemodel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps each "data" element to a DocBean. All fields are required, including the boolean
     * "favorited", so an element without it ends the list at that point.
     */
    public static List<DocBean> getDocResponse(final JSONObject response) {
        List<DocBean> list = new ArrayList<>();
        try {
            JSONArray json = response.getJSONArray("data");
            int size = json.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = json.getJSONObject(i);
                DocBean doc = new DocBean();
                doc.setDocid(infoObject.getString("id"));
                doc.setDocinhosid(infoObject.getString("hospital_id"));
                doc.setAreaid(infoObject.getString("area_id"));
                doc.setDepid(infoObject.getString("department_id"));
                doc.setDocname(infoObject.getString("name"));
                doc.setDocthumb(infoObject.getString("thumb"));
                doc.setDocdescrip(infoObject.getString("description"));
                doc.setDoccontent(infoObject.getString("content"));
                doc.setDocsex(infoObject.getString("sex"));
                doc.setDocdegree(infoObject.getString("degree"));
                doc.setDocfavnum(infoObject.getString("favorite"));
                doc.setDochit(infoObject.getString("hit"));
                doc.setDocdep(infoObject.getString("department"));
                // getBoolean also accepts the strings "true" and "false", so a server sending the
                // flag as text still parses.
                doc.setFavor(infoObject.getBoolean("favorited"));
                list.add(doc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a list whose elements wrap the doctor details in a nested "doctor" object. Every bean
     * is marked as a favourite regardless of what the server sends.
     */
    public static List<DocBean> getFavorDocRes(Context context, JSONObject response) {
        List<DocBean> list = new ArrayList<>();
        try {
            JSONArray json = response.getJSONArray("data");
            int size = json.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = json.getJSONObject(i);
                DocBean doc = new DocBean();
                // A missing "doctor" object throws here and ends the loop, keeping only the
                // doctors parsed before it.
                JSONObject info = infoObject.getJSONObject("doctor");
                doc.setDocinhosid(info.getString("hospital_id"));
                // area_id and department_id come from the outer element, while every other field
                // comes from the nested doctor object.
                doc.setAreaid(infoObject.getString("area_id"));
                doc.setDepid(infoObject.getString("department_id"));
                doc.setDocid(info.getString("id"));
                doc.setDocname(info.getString("name"));
                doc.setDocthumb(info.getString("thumb"));
                doc.setDocdescrip(info.getString("description"));
                doc.setDoccontent(info.getString("content"));
                doc.setDocsex(info.getString("sex"));
                doc.setDocdegree(info.getString("degree"));
                doc.setDocfavnum(info.getString("favorite"));
                doc.setDochit(info.getString("hit"));
                doc.setDocdep(info.getString("department"));
                doc.setFavor(true);
                list.add(doc);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns the top-level "msg", or null if it is absent, so callers must check for null before
     * displaying it.
     */
    public static String getErrorMessage(final JSONObject response) {
        String errorMessage = null;
        try {
            errorMessage = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorMessage;
    }

    /**
     * Reads the same "msg" key as getErrorMessage and behaves the same way, returning null when
     * the key is missing.
     */
    public static String getMessage(final JSONObject response) {
        String rightMessage = null;
        try {
            rightMessage = response.getString("msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return rightMessage;
    }

    /**
     * True only when "type" is present and true. A missing key or a value that is not a boolean or
     * a "true"/"false" string throws inside the try and gives false.
     */
    public static boolean handleResponse(final JSONObject response) {
        try {
            boolean success = response.getBoolean("type");
            if (success) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads "code" from inside "data" and returns "" when either is missing; getErrorCode, by
     * contrast, reads a top-level "code" and returns null.
     */
    public static String handleCodeResponse(final JSONObject response) {
        String valuecode = "";
        try {
            valuecode = response.getJSONObject("data").getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return valuecode;
    }

    /**
     * Works on raw response text and checks the "success" key, not "type". A null or empty string
     * returns false without parsing. For example '{"success":true}' gives true, while
     * '{"type":true}' and malformed text both give false through the caught JSONException.
     */
    public static boolean handleResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                boolean success = jsonObject.getBoolean("success");
                if (success) {
                    return true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Single-object form of getDocResponse, reading one doctor from "data" with the same keys. On
     * a missing key it returns a partly filled bean rather than null.
     */
    public static DocBean getDocModel(final JSONObject response) {
        DocBean doc = new DocBean();
        try {
            JSONObject infoObject = response.getJSONObject("data");
            doc.setDocid(infoObject.getString("id"));
            doc.setDocinhosid(infoObject.getString("hospital_id"));
            doc.setAreaid(infoObject.getString("area_id"));
            doc.setDepid(infoObject.getString("department_id"));
            doc.setDocname(infoObject.getString("name"));
            doc.setDocthumb(infoObject.getString("thumb"));
            doc.setDocdescrip(infoObject.getString("description"));
            doc.setDoccontent(infoObject.getString("content"));
            doc.setDocsex(infoObject.getString("sex"));
            doc.setDocdegree(infoObject.getString("degree"));
            doc.setDocfavnum(infoObject.getString("favorite"));
            doc.setDochit(infoObject.getString("hit"));
            doc.setDocdep(infoObject.getString("department"));
            doc.setFavor(infoObject.getBoolean("favorited"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return doc;
    }

    /**
     * Maps each schedule slot in "data" to an OrderTimeBean. The boolean "reservable" is required
     * along with every string field.
     */
    public static List<OrderTimeBean> getTimeResponse(final JSONObject response) {
        List<OrderTimeBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject info = array.getJSONObject(i);
                OrderTimeBean time = new OrderTimeBean();
                time.setDoc_addr(info.getString("workaddr"));
                time.setDoc_name(info.getString("doctor"));
                time.setDoc_regdate(info.getString("regdate"));
                time.setDoc_regtime(info.getString("worktimeslot"));
                time.setReg_price(info.getString("price"));
                time.setReg_id(info.getString("id"));
                time.setArea_id(info.getString("area_id"));
                time.setIs_regable(info.getBoolean("reservable"));
                time.setReg_type(info.getString("visit_type"));
                time.setRegworktime(info.getString("worktime"));
                // The server's "weekday" value is stored through setRegweekend.
                time.setRegweekend(info.getString("weekday"));
                time.setRegdepartment(info.getString("department"));
                time.setReghospital(info.getString("hospital"));
                list.add(time);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses raw text and looks only at the first element of "data". An empty array makes
     * getJSONObject(0) throw, which is caught, so the result is false, the same as an explicit
     * false for "is_expert".
     */
    public static boolean getavailiable(String response) {
        boolean isexpert;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("data");
            JSONObject info = array.getJSONObject(0);
            isexpert = info.getBoolean("is_expert");
            if (isexpert) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same pattern as getavailiable, reading "is_favorited" from the first element of "data";
     * malformed text, an empty array or a missing key all give false.
     */
    public static boolean getfavorateable(String response) {
        boolean isfavorated;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray array = jsonObject.getJSONArray("data");
            JSONObject info = array.getJSONObject(0);
            isfavorated = info.getBoolean("is_favorited");
            if (isfavorated) {
                return true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds one OrderPerBean per "data" element. All top-level string keys and the nested
     * "payment" object are required.
     */
    public static List<OrderPerBean> getOrderResponse(final JSONObject response) {
        List<OrderPerBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = array.getJSONObject(i);
                OrderPerBean order = new OrderPerBean();
                order.setOrderid(infoObject.getString("id"));
                order.setOrderno(infoObject.getString("no"));
                order.setOrderrankid(infoObject.getString("rankid"));
                order.setOrderhospital(infoObject.getString("hospital"));
                order.setOrderarea(infoObject.getString("area"));
                order.setOrderdepartment(infoObject.getString("department"));
                order.setOrderworkaddr(infoObject.getString("workaddr"));
                order.setOrderworktime(infoObject.getString("worktime"));
                order.setOrderweekend(infoObject.getString("weekday"));
                order.setOrderdoc(infoObject.getString("doctor"));
                order.setOrderpatient(infoObject.getString("name"));
                order.setOrdersex(infoObject.getString("sex"));
                order.setOrderage(infoObject.getString("age"));
                order.setOrdercardno(infoObject.getString("cardno"));
                order.setOrdertel(infoObject.getString("telephone"));
                order.setOrderprice(infoObject.getString("price"));
                order.setOrderregdate(infoObject.getString("regdate"));
                order.setOrderstate(infoObject.getString("state"));
                order.setOrderpaid(infoObject.getString("paid"));
                order.setOrderOrderId(infoObject.getString("order_id"));    
                // Inside "payment" only "id" is required. "showname" and "nid" default to "" so an
                // order without them still parses.
                JSONObject payment = infoObject.getJSONObject("payment");
                order.setOrderpayshow(payment.optString("showname",""));
                order.setOrderpayid(payment.getString("id"));
                order.setOrderpaynid(payment.optString("nid", ""));
                list.add(order);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the download URL, version code and version name from "data". The version code is kept
     * as a string, and a missing key leaves the later fields unset.
     */
    public static NetVersionBean getNetVersion(final JSONObject response) {
        NetVersionBean netVersion = new NetVersionBean();
        try {
            JSONObject data = response.getJSONObject("data");
            netVersion.setApkurl(data.getString("app_android_url"));
            netVersion.setVersion(data.getString("version_code"));
            netVersion.setVersionName(data.getString("version_name"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return netVersion;
    }

    /**
     * Returns the top-level "code", or null when it is absent.
     */
    public static String getErrorCode(final JSONObject response) {
        String errorCode = null;
        try {
            errorCode = response.getString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return errorCode;
    }

    /**
     * Maps each payment method in "data" to a PayBean; id, hospital_id, showname and type are all
     * required.
     */
    public static List<PayBean> getPayResponse(final JSONObject response) {
        List<PayBean> list = new ArrayList<>();
        try {
            JSONArray array = response.getJSONArray("data");
            int size = array.length();
            for (int i = 0; i < size; i++) {
                JSONObject infoObject = array.getJSONObject(i);
                PayBean payorder = new PayBean();
                payorder.setPayId(infoObject.getString("id"));
                payorder.setHosId(infoObject.getString("hospital_id"));
                payorder.setPayName(infoObject.getString("showname"));
                payorder.setType(infoObject.getString("type"));
                list.add(payorder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Every field is read with optString and a "" default, so only a missing or non-object "data"
     * reaches the catch. The bean is never null; at worst none of its setters have run.
     */
    public static OrderPerBean getOrderPerBean(JSONObject response){
    	OrderPerBean orderper = new OrderPerBean();
    	try {
            JSONObject infoObject = response.getJSONObject("data");
            orderper.setOrderid(infoObject.optString("id",""));
            orderper.setOrderno(infoObject.optString("no",""));
            orderper.setOrderOrderId(infoObject.optString("order_id",""));
            orderper.setOrderhospital(infoObject.optString("hospital",""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return orderper;
    } 
    
    /**
     * Builds one PacsBean per "data" element. Every field is optional with a "" default except the
     * nested "result" object, which is required.
     */
    public static List<PacsBean> getListPacs(JSONObject response){
    	List<PacsBean> list = new ArrayList<>();
    	try {
            JSONArray array = response.getJSONArray("data");
            for(int i=0; i<array.length(); i++){
            	PacsBean pacsBean = new PacsBean();
            	JSONObject object = array.getJSONObject(i);
            	pacsBean.setPacsId(object.optString("id",""));
            	pacsBean.setPacsNo(object.optString("no", ""));
            	pacsBean.setPacHosId(object.optString("hospital_id", ""));
            	pacsBean.setPacPatientId(object.optString("patient_id", ""));
            	pacsBean.setPacCardNo(object.optString("cardno", ""));
            	pacsBean.setPacType(object.optString("type", ""));
            	pacsBean.setPacTitle(object.optString("title", ""));
            	pacsBean.setPacName(object.optString("name", ""));
            	pacsBean.setPacSex(object.optString("sex", ""));
            	pacsBean.setPacBirthday(object.optString("birthday", ""));
            	pacsBean.setPacIdcard(object.optString("idcard", ""));
            	pacsBean.setPacTel(object.optString("telephone", ""));
            	pacsBean.setPacImages(object.optString("images", ""));
            	// getJSONObject throws when "result" is absent or is not an object. That ends the
            	// whole loop, and the returned list holds only the reports before the failing one.
            	JSONObject result = object.getJSONObject("result");
            	pacsBean.setPacResultSn(result.optString("sn", ""));
            	pacsBean.setPacResultRdId(result.optString("rdpid", ""));
            	pacsBean.setPacResultCdId(result.optString("cdpid", ""));
            	pacsBean.setPacResultPosition(result.optString("position", ""));
            	pacsBean.setPacResultMethodCode(result.optString("methodCode", ""));
            	pacsBean.setPacResultType(result.optString("type", ""));
            	pacsBean.setPacResultMethod(result.optString("method", ""));
            	pacsBean.setPacResultreqTime(result.optString("reqTime", ""));
            	pacsBean.setPacResultcheckTime(result.optString("checkTime", ""));
            	pacsBean.setPacResultreportTime(result.optString("reportTime", ""));
            	pacsBean.setPacResultauditTime(result.optString("auditTime", ""));
            	pacsBean.setPacResultreportDoc(result.optString("reportDoc", ""));
            	pacsBean.setPacResultauditDoc(result.optString("auditDoc", ""));
            	pacsBean.setPacResultFind(result.optString("find", ""));
            	pacsBean.setPacResultresult(result.optString("result", ""));
            	pacsBean.setPacAddtime(object.optString("addtime", ""));
            	pacsBean.setPacAge(object.optString("age", ""));
            	pacsBean.setPacReporttime(object.optString("reporttime", ""));
            	pacsBean.setPacDep(object.optString("department", ""));
            	list.add(pacsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return list;
    }
    /**
     * Builds one LisBean per "data" element. Each element also carries a "result" array of test
     * items, turned into LisItemBean entries.
     */
    public static List<LisBean> getListLis(JSONObject response){
    	List<LisBean> list = new ArrayList<>();
    	try {
            JSONArray array = response.getJSONArray("data");
            for(int i =0; i<array.length(); i++){
            	LisBean lisBean = new LisBean();
            	JSONObject object = array.getJSONObject(i);
            	lisBean.setLisId(object.optString("id", ""));
            	lisBean.setLisNo(object.optString("no", ""));
            	lisBean.setLisHos(object.optString("hospital_id", ""));
            	lisBean.setLisPatientId(object.optString("patient_id", ""));
            	lisBean.setLisCardNo(object.optString("cardno", ""));
            	lisBean.setLisType(object.optString("type", ""));
            	lisBean.setLisTitle(object.optString("title", ""));
            	lisBean.setLisName(object.optString("name", ""));
            	lisBean.setLisSex(object.optString("sex", ""));
            	lisBean.setLisBir(object.optString("birthday", ""));
            	lisBean.setLisIdCard(object.optString("idcard", ""));
            	lisBean.setLisTel(object.optString("telephone", ""));
            	lisBean.setLisImages(object.optString("images", ""));
            	// The "result" array is required; if it is missing the loop stops and the earlier
            	// reports are returned. An empty array gives the report an empty item list.
            	JSONArray objectarray = object.getJSONArray("result");
            	List<LisItemBean> lists = new ArrayList<>();
            	// Each item's fields are optional with "" defaults, so an item {"itemName":"x"}
            	// gives a bean whose name is "x" and whose other fields are "".
            	for(int j=0; j<objectarray.length(); j++){
            		LisItemBean itemBean = new LisItemBean();
                	JSONObject item = objectarray.getJSONObject(j);
                	itemBean.setItemNo(item.optString("itemNo", ""));
                	itemBean.setItemName(item.optString("itemName", ""));
                	itemBean.setItemValue(item.optString("value", ""));
                	itemBean.setItemUnit(item.optString("unit", ""));
                	itemBean.setItemRange(item.optString("range", ""));
                	lists.add(itemBean);
            	}
            	lisBean.setList(lists);
            	lisBean.setLisReporttime(object.optString("reporttime", ""));
            	lisBean.setLisAddTime(object.optString("addtime", ""));
            	lisBean.setLisAge(object.optString("age", ""));
            	lisBean.setLisdep(object.optString("department", ""));
            	lisBean.setLiscollector(object.optString("collecter", ""));
            	lisBean.setListechnician(object.optString("technician", ""));
            	lisBean.setLischecker(object.optString("checker", ""));
            	lisBean.setListesttime(object.optString("testtime", ""));
            	lisBean.setLischecktime(object.optString("checktime", ""));
            	lisBean.setLissampleno(object.optString("sampleno", ""));
            	list.add(lisBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return list;
    }
    /**
     * Reads only the first element of "data" into a single LisBean, using the same keys as
     * getListLis. Later elements are ignored; an empty array throws at index 0 and the method
     * returns a bean with no setters called.
     */
    public static LisBean getListBean(JSONObject response){
    	LisBean lisBean = new LisBean();
    	try {
            JSONArray array = response.getJSONArray("data");
            // The loop runs exactly once, with i equal to 0.
            for(int i =0; i<1; i++){
            	JSONObject object = array.getJSONObject(i);
            	lisBean.setLisId(object.optString("id", ""));
            	lisBean.setLisNo(object.optString("no", ""));
            	lisBean.setLisHos(object.optString("hospital_id", ""));
            	lisBean.setLisPatientId(object.optString("patient_id", ""));
            	lisBean.setLisCardNo(object.optString("cardno", ""));
            	lisBean.setLisType(object.optString("type", ""));
            	lisBean.setLisTitle(object.optString("title", ""));
            	lisBean.setLisName(object.optString("name", ""));
            	lisBean.setLisSex(object.optString("sex", ""));
            	lisBean.setLisBir(object.optString("birthday", ""));
            	lisBean.setLisIdCard(object.optString("idcard", ""));
            	lisBean.setLisTel(object.optString("telephone", ""));
            	lisBean.setLisImages(object.optString("images", ""));
            	JSONArray objectarray = object.getJSONArray("result");
            	List<LisItemBean> lists = new ArrayList<>();
            	for(int j=0; j<objectarray.length(); j++){
            		LisItemBean itemBean = new LisItemBean();
                	JSONObject item = objectarray.getJSONObject(j);
                	itemBean.setItemNo(item.optString("itemNo", ""));
                	itemBean.setItemName(item.optString("itemName", ""));
                	itemBean.setItemValue(item.optString("value", ""));
                	itemBean.setItemUnit(item.optString("unit", ""));
                	itemBean.setItemRange(item.optString("range", ""));
                	lists.add(itemBean);
            	}
            	lisBean.setList(lists);
            	lisBean.setLisReporttime(object.optString("reporttime", ""));
            	lisBean.setLisAddTime(object.optString("addtime", ""));
            	lisBean.setLisAge(object.optString("age", ""));
            	lisBean.setLisdep(object.optString("department", ""));
            	lisBean.setLiscollector(object.optString("collecter", ""));
            	lisBean.setListechnician(object.optString("technician", ""));
            	lisBean.setLischecker(object.optString("checker", ""));
            	lisBean.setListesttime(object.optString("testtime", ""));
            	lisBean.setLischecktime(object.optString("checktime", ""));
            	lisBean.setLissampleno(object.optString("sampleno", ""));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    	return lisBean;
    }
    /**
     * Turns each banner's "thumb" path into an absolute URL on the app host. For example
     * "img/a.jpg" becomes the host prefix followed by "img/a.jpg", and a missing thumb still adds
     * an entry containing only the host prefix.
     */
    public static List<String> GetBannerList(JSONObject response){
    	List<String> list = new ArrayList<String>();
    	try {
    		JSONArray array = response.getJSONArray("data");
    		String string ="";
    		for(int i=0; i<array.length(); i++){
    			JSONObject object = array.getJSONObject(i);
    			string = object.optString("thumb", "");
    			string = "http://app.hospital.example/"+string;
    			list.add(string);
    		}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	return list;
    }
    /**
     * Returns the "tn" string from "data". A missing "data" object or a missing "tn" key both give
     * "", never null.
     */
    public static String getTn(JSONObject response){
    	String tn = "";
    	try{
    		JSONObject object = response.getJSONObject("data");
    		tn = object.optString("tn", "");
    	}catch(JSONException e){
    		e.printStackTrace();
    	}
    	return tn;
    }
}
