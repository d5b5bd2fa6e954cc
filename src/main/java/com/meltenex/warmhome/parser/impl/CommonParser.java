/*
 * Interprets generic operation responses by finding which result key is present under "data". The
 * keys are tested in a fixed order: update, register, check, send, create, attend, del, delete,
 * upload, then resCode. Only the first one found is used. A nonzero result copies the matching
 * "...Descript" message, and zero copies extra fields such as a token or file id. If none of the
 * keys is present, the map is returned empty.
 */
package com.meltenex.warmhome.parser.impl;

import com.meltenex.warmhome.parser.MyParser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 此解析器对以后新添加的接口比较适用，解析返回固定字段类型的数据
 * 主要适应所有解析返回result字段的接口
 */
public class CommonParser implements MyParser 
{

	@Override
	public Map<String, Object> parser(JSONObject json) 
	{
		Map<String, Object> rMap = null;
		try 
		{
			int error = json.getInt("error");
			JSONObject data = null;
			// A nonzero top-level error code returns null, not an empty map.
			if(error == 0)
			{
				rMap = new HashMap<String, Object>();
				data = json.getJSONObject("data");
				// isNull is false only when the key exists and is not JSON null, so a response
				// carrying several result keys is decided by this order alone.
				if(data.isNull("updateResult") == false)
				{
					// A nonzero value means failure, and then the description is required and a
					// missing one makes the whole result null.
					if(data.getInt("updateResult") != 0)
					{
						rMap.put("updateResult", data.getInt("updateResult"));
						rMap.put("updateDescript", data.getString("updateDescript"));
					}else 
					{
						rMap.put("updateResult", data.getInt("updateResult"));
						if(data.isNull("statusCode") == false)
						{
							rMap.put("statusCode", data.getString("statusCode"));
						}
						if(data.isNull("statusDesc") == false)
						{
							rMap.put("statusDesc", data.getString("statusDesc"));
						}
					}
				}else if(data.isNull("registerResult") == false)
				{
					if(data.getInt("registerResult") != 0)
					{
						rMap.put("registerResult", data.getInt("registerResult"));
						rMap.put("registerDescript", data.getString("registerDescript"));
					}else 
					{
						rMap.put("registerResult", data.getInt("registerResult"));
					}
				}else if(data.isNull("checkResult") == false)
				{
					if(data.getInt("checkResult") != 0)
					{
						rMap.put("checkResult", data.getInt("checkResult"));
						rMap.put("checkDescript", data.getString("checkDescript"));
					}else 
					{
						// A successful check requires a token; unlike the send branch, its absence
						// throws.
						rMap.put("token", data.getString("token"));
						rMap.put("checkResult", data.getInt("checkResult"));
					}
				}else if(data.isNull("sendResult") == false)
				{
					if(data.getInt("sendResult") != 0)
					{
						rMap.put("sendResult", data.getInt("sendResult"));
						rMap.put("sendDescript", data.getString("sendDescript"));
					}else 
					{
						if(data.isNull("token") == false)
						{
							rMap.put("token", data.getString("token"));
						}
						rMap.put("sendResult", data.getInt("sendResult"));
					}
				}else if(data.isNull("createResult") == false)
				{
					// The nickname is copied before the result is inspected, so it is present for
					// both success and failure.
					if(data.isNull("nickName") == false)
					{
						rMap.put("nickName", data.getString("nickName"));
					}else
					{
						rMap.put("nickName", "");
					}
					if(data.getInt("createResult") != 0)
					{
						rMap.put("createResult", data.getInt("createResult"));
						rMap.put("createDescript", data.getString("createDescript"));
					}else 
					{
						// On successful creation, "userAddressId" is always present, as an empty
						// string when the server sent none.
						if(data.isNull("userAddressId") == false)
						{
							rMap.put("userAddressId", data.getString("userAddressId"));
						}else
						{
							rMap.put("userAddressId", "");
						}
						if(data.isNull("token") == false)
						{
							rMap.put("token", data.getString("token"));
						}
						if(data.isNull("inviteId") == false)
						{
							rMap.put("inviteId", data.getString("inviteId"));
						}
						if(data.isNull("createDescript") == false)
						{
							rMap.put("createDescript", data.getString("createDescript"));
						}
						rMap.put("createResult", data.getInt("createResult"));
					}
				}else if(data.isNull("attendResult") == false)
				{
					if(data.getInt("attendResult") != 0)
					{
						rMap.put("attendResult", data.getInt("attendResult"));
						rMap.put("attendDescript", data.getString("attendDescript"));
					}else 
					{
						if(data.isNull("token") == false)
						{
							rMap.put("token", data.getString("token"));
						}
						rMap.put("attendResult", data.getInt("attendResult"));
					}
				}else if(data.isNull("delResult") == false)
				{
					if(data.getInt("delResult") != 0)
					{
						rMap.put("delResult", data.getInt("delResult"));
						rMap.put("delDescript", data.getString("delDescript"));
					}else 
					{
						if(data.isNull("token") == false)
						{
							rMap.put("token", data.getString("token"));
						}
						rMap.put("delResult", data.getInt("delResult"));
					}
				}else if(data.isNull("deleteResult") == false)
				{
					if(data.getInt("deleteResult") != 0)
					{
						rMap.put("deleteResult", data.getInt("deleteResult"));
						rMap.put("deleteDescript", data.getString("deleteDescript"));
					}else 
					{
						if(data.isNull("token") == false)
						{
							rMap.put("token", data.getString("token"));
						}
						rMap.put("deleteResult", data.getInt("deleteResult"));
					}
				}else if(data.isNull("uploadResult") == false)
				{
					if(data.getInt("uploadResult") != 0)
					{
						rMap.put("uploadResult", data.getInt("uploadResult"));
						rMap.put("uploadDescript", data.getString("uploadDescript"));
					}else 
					{
						rMap.put("uploadResult", data.getInt("uploadResult"));
						// A successful upload must include "fileId"; otherwise the parse fails and
						// null is returned.
						rMap.put("fileId", data.getString("fileId"));
					}
				}
				else if(data.isNull("resCode") == false)
				{
					rMap.put("resCode", data.getInt("resCode"));
					rMap.put("resMsg", data.getString("resMsg"));
				}	
			}
		} catch (JSONException e) {
			e.printStackTrace();
			rMap = null;
		}
		return rMap;
	}

}
