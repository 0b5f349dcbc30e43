/*
 * Implements the basic data operation interface with fixed results that do not depend on the
 * arguments. Every write and label method returns false, and every list, key-set, search and
 * single-record lookup returns null. No call touches storage, so the only state is the cache time
 * passed to the constructor.
 */
package com.oblevik.labelData.oper.impl;

import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.MetaData;
import com.oblevik.labelData.oper.IBasicDataOper;
import com.oblevik.labelData.oper.IFilter;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 带缓存的基础数据操作实现
 * <p>
 * 
 * 各方法尚未实现，均返回false或null
 * 
 * @see com.oblevik.labelData.oper.IBasicDataOper
 * @param <T>
 */
public class BasicRedisDataOperImplWithCache<T extends BaseData> implements IBasicDataOper<T> {

	/**
	 * Set only by the constructor, with no range check, so zero or negative values are stored as
	 * given.
	 */
	private int cacheTime;

	public BasicRedisDataOperImplWithCache(int cacheTime) {
		this.cacheTime = cacheTime;
	}

	/**
	 * Returns false for any input, null data included, so a caller that treats false as a failed
	 * write sees every insert fail.
	 */
	@Override
	public boolean insert(MetaData<T> data) {
		return false;
	}

	/**
	 * The key and data are not checked; the result is false even for a null key.
	 */
	@Override
	public boolean updateBasicData(String key, T data) {
		return false;
	}

	/**
	 * Returns false even when no labels are passed, so an empty varargs call looks the same as a
	 * failure.
	 */
	@Override
	public boolean addLabel(String key, String... labels) {
		return false;
	}

	@Override
	public boolean delLabel(String key, String... labels) {
		return false;
	}

	/**
	 * A null or empty sort map gives the same false result.
	 */
	@Override
	public boolean updateSortMap(String key, Map<String, Double> map4Sort) {
		return false;
	}

	/**
	 * Returns false for every key, so callers cannot use this result to tell whether a record
	 * existed.
	 */
	@Override
	public boolean delete(String key) {
		return false;
	}

	/**
	 * Returns null rather than an empty list, so callers that iterate the result must check for
	 * null first.
	 */
	@Override
	public List<T> getInterMetaDataList(Class<T> cls, String... labels) {
		return null;
	}

	@Override
	public List<T> getInterMetaDataList(IFilter<T> filter, Class<T> cls, String... labels) {
		return null;
	}

	/**
	 * The key-set query also yields null, not an empty Set.
	 */
	@Override
	public Set<String> getInterMetaDataKeyList(String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	/**
	 * The page number and page size are ignored; no range is applied to them.
	 */
	@Override
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedInterMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		return null;
	}

	/**
	 * The filter is never called, so IFilter implementations see no records through this class.
	 */
	@Override
	public List<T> getSortedInterMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc, int pageNo,
			int pageSize, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedInterMetaDataKeyList(String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedInterMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	/**
	 * Union queries follow the same pattern as the intersection ones and return null for every
	 * overload.
	 */
	@Override
	public List<T> getUnionMetaDataList(Class<T> cls, String... labels) {
		return null;
	}

	@Override
	public List<T> getUnionMetaDataList(IFilter<T> filter, Class<T> cls, String... labels) {
		return null;
	}

	/**
	 * Returns a null Set whatever labels are given, including none.
	 */
	@Override
	public Set<String> getUnionMetaDataKeyList(String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			int pageNo, int pageSize, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedUnionMetaDataKeyList(String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedUnionMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	/**
	 * Difference queries likewise return null; the order of the labels has no effect here.
	 */
	@Override
	public List<T> getDiffMetaDataList(Class<T> cls, String... labels) {
		return null;
	}

	@Override
	public List<T> getDiffMetaDataList(IFilter<T> filter, Class<T> cls, String... labels) {
		return null;
	}

	/**
	 * Returns null for the difference key set, even with a single label.
	 */
	@Override
	public Set<String> getDiffMetaDataKeyList(String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		return null;
	}

	@Override
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc, int pageNo,
			int pageSize, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedDiffMetaDataKeyList(String sortKey, boolean isAsc, String... labels) {
		return null;
	}

	@Override
	public List<String> getSortedDiffMetaDataKeyList(String sortKey, boolean isAsc, int pageNo, int pageSize,
			String... labels) {
		return null;
	}

	/**
	 * The key pattern is not read, so any pattern, empty or null, gives null.
	 */
	@Override
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey, boolean isAsc, String keyPartern) {
		return null;
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize) {
		return null;
	}

	/**
	 * Neither the filter nor the class is used; the result is null.
	 */
	@Override
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern, int pageNo, int pageSize) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey, boolean isAsc, String keyPartern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey, boolean isAsc, String keyPartern,
			int pageNo, int pageSize) {
		return null;
	}

	/**
	 * Label searches return null for both the paged and the unpaged form.
	 */
	@Override
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey, boolean isAsc, String keyPartern) {
		return null;
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern, int pageNo, int pageSize) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls, String sortKey, boolean isAsc,
			String keyPartern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls, String sortKey, boolean isAsc, String keyPartern,
			int pageNo, int pageSize) {
		return null;
	}

	/**
	 * Searches across all fields also return null regardless of the pattern.
	 */
	@Override
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey, boolean isAsc, String keyPartern) {
		return null;
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey, boolean isAsc, String keyPartern, int pageNo,
			int pageSize) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String anyPattern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc,
			String anyPattern, int pageNo, int pageSize) {
		return null;
	}

	/**
	 * Returns null for every class and pattern, with or without paging.
	 */
	@Override
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls, String sortKey, boolean isAsc, String anyPattern) {
		return null;
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls, String sortKey, boolean isAsc, String anyPattern,
			int pageNo, int pageSize) {
		return null;
	}

	/**
	 * A single-record lookup returns null, which a caller cannot tell apart from a missing key.
	 */
	@Override
	public T getData(String key, Class<T> cls) {
		return null;
	}

	/**
	 * The full record with its metadata is also null for every key.
	 */
	@Override
	public MetaData<T> getMetaData(String key, Class<T> cls) {
		return null;
	}

}
