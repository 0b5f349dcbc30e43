/*
 * Sample that writes twenty book records into the "book" group through BasicRedisDataOperImpl and
 * then prints sorted searches over them. Each record carries a Data body, the labels "comic" and
 * "tech", and two sort scores, "price" and "score". Separate static helpers delete one record,
 * replace one record's body, or change its sort scores.
 */
package com.oblevik.labelData.example;

import com.oblevik.labelData.bean.MetaData;
import com.oblevik.labelData.example.bean.Data;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.IBasicDataOper;
import com.oblevik.labelData.oper.impl.BasicRedisDataOperImpl;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class RedisOper {

	public static final IBasicDataOper<Data> dataOper = new BasicRedisDataOperImpl<Data>("book",10); 
	public static final GsonExt gson = new GsonExt();

	
	private static void add(){
		
		// Keys run from book0 to book19; price is 10.0 plus i, so book0 is 10.0 and book19 is
		// 29.0, while score stays 8.0 for every record.
		for( int i = 0 ; i < 20 ; i ++) {
			
			String key = "book"+i;
			
			Data data = new Data();
			data.setKey(key);
			data.setAttr("this is very good book!");
		
			Set<String> labelSet = new HashSet<String>();
			labelSet.add("comic");
			labelSet.add("tech");
			
			Map<String,Double> key2Score = new HashMap<String, Double>();
			key2Score.put("price",10.0+i);
			key2Score.put("score",8.0);
			
			MetaData<Data> metaData = new MetaData<Data>(key, data, labelSet, key2Score);

			
			dataOper.insert(metaData);
		}
	}
	
	public static void delete(String key){
		dataOper.delete(key);
	}
	
	public static void updateBasicData(){
		
		// Replaces only the Data body of book11; its labels and scores are passed nowhere here.
		String key = "book11";
		
		Data data = new Data();
		data.setKey(key);
		data.setAttr("this is very good book for update!");		
		dataOper.updateBasicData(key, data);
		
	}
	
	public static void updateSort(){
		
		Map<String,Double> key2Score = new HashMap<String, Double>();
		// Raises book11's price from 21.0 to 100.0, so an ascending price sort places it after
		// book19 at 29.0.
		key2Score.put("price",100.0);
		key2Score.put("score",9.0);
		
		dataOper.updateSortMap("book11", key2Score);

	}
	
	/**
	 * main inserts the records first, then reads; delete and the update methods must be run
	 * separately to change the data.
	 */
	public static void main(String[] args) {
		add();
		// Sorted ascending by price; the first and second calls print keys only, while the third
		// and fourth load full Data objects.
		System.out.println(dataOper.searchSortedMetaDataKeyListByAll("price", true, "*book*"));
		System.out.println(dataOper.searchSortedMetaDataKeyListByAll("price", true, "*te*",1,2));
		System.out.println(dataOper.searchSortedMetaDataListByAll(null, Data.class, "price", true, "book*"));
		System.out.println(dataOper.searchSortedMetaDataListByAll(null, Data.class, "price", true,"*te*",1,2));
	}
	
	
}
