package com.oblevik.labelData.oper;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.MetaData;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 
 * 基本数据操作接口类
 * <p>
 * 
 * 目的：完成基础数据的增、删、改及查表的统一
 * <p>
 * 
 * 基础数据有BaseData及MetaData组成统一的结构
 * <p>
 * 
 * 查表包括很多种,每种可按多字段组合条件过滤、排序：<br>
 * 　　主键列表查询（返回 键(主键)集合/键(主键)有序集合）<br>
 * 　　完整记录查询（返回 单条记录/记录集合（含排序）/记录有序集合（含分页）<br>
 * <p>
 *
 * @param <T>
 */
public interface IBasicDataOper<T extends BaseData> {
	/**
	 * 插入主数据
	 * 
	 * @param data
	 * @return
	 */
	public boolean insert(MetaData<T> data);

	/**
	 * 只更新主数据
	 * 
	 * @param key
	 * @param data
	 * @return
	 */
	public boolean updateBasicData(String key, T data);

	/**
	 * 添加标签
	 * 
	 * @param key
	 * @param labels
	 * @return
	 */
	public boolean addLabel(String key, String... labels);

	/**
	 * 删除标签
	 * 
	 * @param key
	 * @param labels
	 * @return
	 */
	public boolean delLabel(String key, String... labels);

	/**
	 * 更新排序的数据
	 * 
	 * @param key
	 * @param map4Sort
	 * @return
	 */
	public boolean updateSortMap(String key, Map<String, Double> map4Sort);

	/**
	 * 删除记录
	 * 
	 * @param key
	 * @return
	 */
	public boolean delete(String key);

	/**
	 * Get records by labels
	 * 
	 * @param cls
	 * @param labels
	 *            [a,b,c]
	 * @return
	 */
	public List<T> getInterMetaDataList(Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 * 
	 * @param filter
	 * @param cls
	 * @param labels
	 * @return
	 */
	public List<T> getInterMetaDataList(IFilter<T> filter, Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 * 
	 * @param labels
	 * @return
	 */
	public Set<String> getInterMetaDataKeyList(String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedInterMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedInterMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			int pageNo, int pageSize, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedInterMetaDataKeyList(String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedInterMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	// -------------------------------------------------------------------------

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getUnionMetaDataList(Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getUnionMetaDataList(IFilter<T> filter, Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public Set<String> getUnionMetaDataKeyList(String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			int pageNo, int pageSize, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedUnionMetaDataKeyList(String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedUnionMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	// -------------------------------------------------------------------------

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getDiffMetaDataList(Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getDiffMetaDataList(IFilter<T> filter, Class<T> cls, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public Set<String> getDiffMetaDataKeyList(String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			int pageNo, int pageSize, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedDiffMetaDataKeyList(String sortKey, boolean isAsc, String... labels);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> getSortedDiffMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels);

	// -------------------------------------------------------------------------

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey, boolean isAsc, String keyPartern);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern, int pageNo, int pageSize);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey, boolean isAsc, String keyPartern);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey, boolean isAsc, String keyPartern,
			int pageNo, int pageSize);

	// -------------------------------------------------------------------------

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey, boolean isAsc, String keyPartern);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize);

	/**
	 * @see #getInterMetaDataList(Class, String...)
	 */
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPattern);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPattern, int pageNo, int pageSize);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls, String sortKey, boolean isAsc,
			String keyPattern);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls, String sortKey, boolean isAsc, String keyPattern,
			int pageNo, int pageSize);

	// -------------------------------------------------------------------------

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey, boolean isAsc, String keyPartern);

	/**
	 * @see #getInterMetaDataKeyList(String...)
	 */
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String anyPattern);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String anyPattern, int pageNo, int pageSize);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls, String sortKey, boolean isAsc, String anyPattern);

	/**
	 * @see com.oblevik.labelData.oper.IBasicDataOper#getInterMetaDataList(Class,
	 *      String...)
	 */
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls, String sortKey, boolean isAsc, String anyPattern,
			int pageNo, int pageSize);

	// ------------------------------------------------------------------------

	/**
	 * 查询
	 * 
	 * @param key
	 * @param cls
	 * @return
	 */
	public T getData(String key, Class<T> cls);

	/**
	 * 全信息
	 * 
	 * @param key
	 * @param cls
	 * @return
	 */
	public MetaData<T> getMetaData(String key, Class<T> cls);

}
