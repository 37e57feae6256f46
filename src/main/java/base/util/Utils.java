/*
 * Turns server JSON text into typed bean objects and runs paged list requests off the calling
 * thread. An integer resource id picks the Gson target type in stringToObject, which both the
 * blocking getObject and the background task built by runTask call after fetching text through
 * NetUtils. getData maps a task id to a request path plus a result id, then hands both to runTask.
 * A single static Gson instance serves every parse, and getDownloadFileName separately reads a
 * file name out of response headers.
 */
package base.util;

import base.bean.Adv;
import base.bean.Blog;
import base.bean.Comment;
import base.bean.Company;
import base.bean.Favorite;
import base.bean.GrabbleHood;
import base.bean.Group;
import base.bean.LeaveMessage;
import base.bean.Menu;
import base.bean.Needs;
import base.bean.News;
import base.bean.Product;
import base.bean.Setting;
import base.bean.Show;
import base.bean.UserInfo;
import base.bean.Version;
import base.com.cn.R;
import base.interfaces.Callback;
import base.interfaces.XClosable;
import base.os.Configs;
import base.os.XApplication;
import base.task.Task;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

public class Utils {

	/**
	 * Shared by every parse in this class.
	 */
	protected static Gson gson = new Gson();

	/**
	 * Fetches and parses on the caller's own thread, unlike runTask, so the caller waits for the
	 * network.
	 */
	public static <T> T getObject(int type,String url){
		String data = NetUtils.getData(url);
		return stringToObject(data, type);
	}

	/**
	 * Returns null for empty input or when Gson throws; the exception is only printed, so callers
	 * cannot tell bad JSON from no data.
	 */
	public static <T> T stringToGson(String data, Type type) {
		T t = null;
		if (!StringUtils.isEmpty(data) ) {
			try {
				t = gson.fromJson(data, type);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} 
		return t;
	}

	/**
	 * Only ids listed below are mapped; any other id, or empty text, gives null without parsing.
	 * The cast is unchecked, so the caller's T must match the type chosen for rid, or a
	 * ClassCastException appears where the result is used.
	 */
	public static <T> T stringToObject(String string, int rid) {
		Object t = null;
		Type type = null;
		if (!StringUtils.isEmpty(string)) {
			if (rid == R.id.string_list_menu) {
				type = new TypeToken<ArrayList<Menu>>() {
				}.getType();
			} else if (rid == R.id.string_list_adv) {
				type = new TypeToken<ArrayList<Adv>>() {
				}.getType();
			}else if (rid == R.id.string_list_news) {
				type = new TypeToken<ArrayList<News>>() {
				}.getType();
			}else if (rid == R.id.string_list_company) {
				type = new TypeToken<ArrayList<Company>>() {
				}.getType();
			}else if (rid == R.id.string_list_blog) {
				type = new TypeToken<ArrayList<Blog>>() {
				}.getType();
			}else if (rid == R.id.string_company) {
				type = new TypeToken<Company>() {
				}.getType();
			}else if (rid == R.id.string_news) {
				type = new TypeToken<News>() {
				}.getType();
			}else if (rid == R.id.string_blog) {
				type = new TypeToken<Blog>() {
				}.getType();
			}else if (rid == R.id.string_list_needs) {
				type = new TypeToken<ArrayList<Needs>>() {
				}.getType();
			}else if (rid == R.id.string_list_show) {
				type = new TypeToken<ArrayList<Show>>() {
				}.getType();
			}else if (rid == R.id.string_list_pro) {
				type = new TypeToken<ArrayList<Product>>() {
				}.getType();
			}else if (rid == R.id.string_needs) {
				type = new TypeToken<Needs>() {
				}.getType();
			}else if (rid == R.id.string_show) {
				type = new TypeToken<Show>() {
				}.getType();
			}else if (rid == R.id.string_pro) {
				type = new TypeToken<Product>() {
				}.getType();
			}else if (rid == R.id.string_list_comment) {
				type = new TypeToken<ArrayList<Comment>>() {
				}.getType();
			}else if (rid == R.id.string_list_fav) {
				type = new TypeToken<ArrayList<Favorite>>() {
				}.getType();
			}else if (rid == R.id.string_userinfo) {
				type = new TypeToken<UserInfo>() {
				}.getType();
			}else if (rid == R.id.string_version) {
				type = new TypeToken<Version>() {
				}.getType();
			}else if (rid == R.id.string_list_setting) {
				type = new TypeToken<ArrayList<Setting>>() {
				}.getType();
			}else if (rid == R.id.string_list_grabble_hood) {
				type = new TypeToken<ArrayList<GrabbleHood>>() {
				}.getType();
			}else if (rid == R.id.string_list_leave_message) {
				type = new TypeToken<ArrayList<LeaveMessage>>() {
				}.getType();
			}else if (rid == R.id.string_list_group) {
				type = new TypeToken<ArrayList<Group>>() {
				}.getType();
			}else if (rid == R.id.string_group) {
				type = new TypeToken<Group>() {
				}.getType();
			}
			if (type != null) {
				t = stringToGson(string, type);
			} 

		}
		return (T) t;
	}


	/**
	 * Every page asks for 12 rows. The search and needs tasks read s[0], and the leave-message and
	 * needs-by-id tasks also read s[1], so callers must pass that many strings. A task id matched
	 * by no branch leaves rid 0 and url null and still reaches runTask.
	 */
	public static <T> XClosable getData(Callback<T> callback ,int task,int page ,String...s) {

		int rid = 0;
		String url = null;
		// uid comes from the running application, so this list is per signed-in user.
		if (task == R.id.task_comment) {// 用户评论
			rid = R.id.string_list_comment;
			url=StringUtils.toString("DisAll_Local?uid=",XApplication.getInstance().getUid(),
					"&cid=",Configs.CID,"&page=",page+"","&size=12");
		} 
		else if(task==R.id.task_favorite){ //关注
			rid = R.id.string_list_fav;
			url=StringUtils.toString("Fav_List?id=",XApplication.getInstance().getUid(),"&cid=",Configs.CID,"&page=",page+"","&size=12");
		}
		else if(task ==R.id.task_grabble_hood){ //生活圈
			rid = R.id.string_list_grabble_hood;
			url=StringUtils.toString("SchKey_Cid?id=",Configs.CID,"&size=12","&page="+page);
		}
		else if(task ==R.id.task_new_search){ //新闻搜索
			rid = R.id.string_list_news;
			url=StringUtils.toString("News_SchAll?id=",Configs.CID,"&str=",s[0],"&size=12","&page="+page);
		}
		else if(task ==R.id.task_company_search){ //企业搜索
			rid = R.id.string_list_company;
			url=StringUtils.toString("Company_SchAll?id=",Configs.CID,"&str=",s[0],"&size=12","&page="+page);
		}
		else if(task ==R.id.task_leave_message){ 
			rid = R.id.string_list_leave_message;
			url=StringUtils.toString("DisAll_List?type=",s[0],"&id=",s[1],"&page="+page,"&size=12");//评论
		}
		else if(task ==R.id.task_needs_search_by_id){ 
			rid = R.id.string_list_needs;
			url=StringUtils.toString("Needs_SchAll?id=",s[0],"&str=",s[1],"&size=12","&page="+page);
		}
		// The relative path travels through execute into doInBackground as params, where it is
		// joined with the fixed server base address.
		return runTask(rid, callback, url);
		
	}


	
	/**
	 * The Task keeps the callback, and the returned handle lets the owner close the request.
	 */
	static public <T> XClosable runTask(final int type, Callback<T> callback,String... args) {
		Task<T> task = new Task<T>(callback) {
			@Override
			protected T doInBackground(String... params) {
				String json = NetUtils.getData("http://appserver.example/MobiSoft/",params);
				// string_integer has no Gson type; the body is read as a plain number instead.
				if (type == R.id.string_integer) {
					return (T) StringUtils.toInteger(json);
				}
				return Utils.stringToObject(json, type);
			}
		};
		return task.execute(args);
	}
	
	
	/**
	 * Scans every header and returns the quoted name from the first one holding filename="; gives
	 * null when none does.
	 */
	public static String getDownloadFileName(HttpResponse response ){//根据http请求获得文件名 

		Header[] headers = response.getAllHeaders();
		for(Header h:headers){
			String value = "";
			try {
				// If decoding fails, value stays empty and the header is skipped.
				value = URLDecoder.decode(h.getValue(),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int index = value.indexOf("filename=\"");
			if(index>=0){
				// Skips past filename=" to the first character of the name. For filename="a.txt"
				// at index 12, begin is 12+1+9=22, and end is the closing quote after "a.txt".
				int begin=index+1+"filename=".length();
				int end = value.indexOf("\"",begin);
				return value.substring(begin,end);
			}

		}
		return null;
	}
}
