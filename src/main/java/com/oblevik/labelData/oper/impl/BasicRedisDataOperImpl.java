/*
 * Stores records in Redis under one group and retrieves them by label-set algebra, key-pattern
 * search and per-field sort scores. Each record key fans out into a basic JSON entry, a set of its
 * labels, a sort map, and a member in the group's sorted set scored by timestamp; each label also
 * has a set of the keys that carry it. insert, delete and the label edits write these entries
 * inside one transaction so the two label indexes stay mirrored. Queries first compute a key set,
 * optionally order it by one sort-map field, then optionally cut one page from it, and finally
 * bulk-load the basic entries. The Jedis cluster and the Gson instance are static, so every
 * instance shares them.
 */
package com.oblevik.labelData.oper.impl;

import com.google.gson.reflect.TypeToken;
import com.oblevik.labelData.bean.BaseData;
import com.oblevik.labelData.bean.MetaData;
import com.oblevik.labelData.composite.IJedisCluster;
import com.oblevik.labelData.composite.ITransExecutor;
import com.oblevik.labelData.composite.impl.PoolJedisClusterImpl;
import com.oblevik.labelData.json.GsonExt;
import com.oblevik.labelData.oper.IBasicDataOper;
import com.oblevik.labelData.oper.IFilter;
import com.oblevik.labelData.util.BaseTypeUtil;
import com.oblevik.labelData.util.KeyUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

import redis.clients.jedis.Transaction;

/**
 * One instance is bound to a single group, whose name is passed as the first argument of every
 * cluster call and is also the key of the timestamp-scored sorted set.
 */
public class BasicRedisDataOperImpl<T extends BaseData> implements
		IBasicDataOper<T> {

	/**
	 * Pairs a record key with the value of the chosen sort field; every SortedKey in one list is
	 * built with the same isAsc, so compareTo stays consistent within that list.
	 */
	private static class SortedKey implements Comparable<SortedKey> {
		private String key;
		private double score;
		private boolean isAsc;

		public SortedKey(String key, double score, boolean isAsc) {
			this.key = key;
			this.score = score;
			this.isAsc = isAsc;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public double getScore() {
			return score;
		}

		public void setScore(double score) {
			this.score = score;
		}

		@Override
		public int compareTo(SortedKey other) {
			// ascending by score, or descending when isAsc is false
			double val = this.score - other.score;
			// Negating the difference reverses the order, so with isAsc false the scores 5, 2, 9
			// sort as 9, 5, 2.
			if (!isAsc) {
				val = -val;
			}
			// Only the sign of the difference is used, so close scores such as 1.2 and 1.7 still
			// compare as -1 rather than truncating to 0 as an int cast would.
			if (val > 0)
				return 1;
			else if (val < 0)
				return -1;
			else
				return 0;
		}
	}

	private final static Logger logger = Logger
			.getLogger(BasicRedisDataOperImpl.class);

	/**
	 * Routing name for the cluster calls and the key of the sorted set that insert fills and
	 * delete empties.
	 */
	private String groupName = null;

	/**
	 * A value of 0 or less disables the cap that insert applies to the group's size.
	 */
	private int maxDataNum = 0;

	private static IJedisCluster jedis = PoolJedisClusterImpl.getInstance();

	private static final GsonExt gson = new GsonExt();

	public BasicRedisDataOperImpl(String groupName) {
		this(groupName, 0);
	}

	public BasicRedisDataOperImpl(String groupName, int maxDataNum) {
		this.groupName = groupName;
		this.maxDataNum = maxDataNum;
	}

	/**
	 * A null argument is only logged and reported as success; no write happens.
	 */
	@Override
	public boolean insert(final MetaData<T> data) {
		if (data == null) {
			logger.warn("data is null!");
			return true;
		}
		final String key = data.getKey();
		// The old labels are read before the transaction and outside it; they are needed to remove
		// this key from every label list it belonged to before the new labels are written.
		final Set<String> oldLabelSet = jedis.smembers(groupName, KeyUtil.getLabelKey(key));
		boolean flag = jedis.exeTransaction(groupName, new ITransExecutor() {
			@Override
			public void call(Transaction tx) {
				// Overwrites the basic entry, so inserting an existing key replaces it instead of
				// creating a duplicate.
				tx.set(KeyUtil.getBasicKey(key), gson.toJson(data.getData()));
				String labelKey = KeyUtil.getLabelKey(key);
				// The record's label set is cleared and rebuilt below, so its final labels are
				// exactly data.getLabelSet(), not a merge with the old ones.
				tx.del(labelKey);
				if (oldLabelSet != null) {
					for (String oldLabel : oldLabelSet) {
						tx.srem(KeyUtil.getLabelListKey(oldLabel), key);
					}
				}
				// Each new label is written to both sides: the record's label set and that label's
				// key list, which the sinter, sunion and sdiff queries read.
				if (data.getLabelSet() != null && !data.getLabelSet().isEmpty()) {
					for (String lab : data.getLabelSet()) {
						tx.sadd(labelKey, lab);
						tx.sadd(KeyUtil.getLabelListKey(lab), key);
					}
				}
				// The sort map is written only when it is non-empty; with a null or empty map any
				// earlier sort map for this key stays in place.
				if (data.getMap4Sort() != null && !data.getMap4Sort().isEmpty()) {
					tx.set(KeyUtil.getSortKey(key), gson.toJson(data.getMap4Sort()));
				}
                // The score is the record's timestamp, so a higher ts means a newer record in the
                // ranks used by the cap below.
                tx.zadd(groupName, data.getData().getTs(), data.getKey());
			}
		});
		// Trimming happens after the insert transaction and is not part of it.
		if(maxDataNum > 0) {
            // Reads ranks maxDataNum through the last in descending score order, which are the
            // entries beyond the newest maxDataNum; with a cap of 100 and 103 entries, ranks 100
            // to 102, the three oldest, are returned.
            Set<String> notNeedSet = jedis.zrevrange(groupName, groupName, maxDataNum, -1l);
            if(notNeedSet != null && !notNeedSet.isEmpty()){
                for(String k: notNeedSet) {
                	// Because of the short-circuit, once one delete fails the remaining old keys
                	// are not deleted, and the result is false.
                	flag = flag && delete(k);
                }
                return flag;
            }
		}
		return flag;
	}

	/**
	 * Replaces only the basic JSON; labels, the sort map and the sorted-set score are left as they
	 * were.
	 */
	@Override
	public boolean updateBasicData(String key, T data) {
		if (key == null) {
			logger.error("key can not be null!");
			return false;
		}
		if (data == null) {
			logger.error("basic can not be null!");
			return false;
		}
		String basicKey = KeyUtil.getBasicKey(key);
		String jsonData = jedis.get(groupName, basicKey);
		// An update is refused when no basic entry exists, so this method never creates a record.
		if (jsonData != null) {
			return jedis.set(groupName, basicKey, gson.toJson(data));
		} else {
			logger.warn("can not find basic data for " + key);
			return false;
		}
	}

	/**
	 * Writes the sort map only for a record whose basic entry exists; a blank or whitespace-only
	 * key is rejected before any Redis call.
	 */
	@Override
	public boolean updateSortMap(String key, Map<String, Double> map4Sort) {
		if (map4Sort == null || key == null || "".equals(key.trim())) {
			logger.error("map4Sort and key must contains value!");
			return false;
		}
		String sortKey = KeyUtil.getSortKey(key);
		String basicKey = KeyUtil.getBasicKey(key);
		String jsonData = jedis.get(groupName, basicKey);
		if (jsonData != null) {
			return jedis.set(groupName, sortKey, gson.toJson(map4Sort));
		} else {
			logger.warn("can not find basic data for " + key);
			return false;
		}
	}

	/**
	 * Removes the basic entry, the label set and the sort map of the key, takes the key out of
	 * each label list it was in, and drops it from the sorted set.
	 */
	@Override
	public boolean delete(final String key) {
		if (key == null) {
			logger.error("key can not be null!");
			return false;
		}
		// Labels are read before the transaction because they name the label lists the key must be
		// removed from.
		final Set<String> labelSet = jedis.smembers(groupName, KeyUtil.getLabelKey(key));
		return jedis.exeTransaction(groupName, new ITransExecutor() {
			@Override
			public void call(Transaction tx) {
				tx.del(KeyUtil.getBasicKey(key));
				tx.del(KeyUtil.getLabelKey(key));
				tx.del(KeyUtil.getSortKey(key));
				if (labelSet != null) {
					for (String label : labelSet) {
						tx.srem(KeyUtil.getLabelListKey(label), key);
					}
				}
                // insert scores every key in the group sorted set, capped or not, so the entry
                // goes too.
                tx.zrem(groupName, key);
			}
		});
	}

	/**
	 * Builds the ordering for a key set by reading each key's sort map; returns null on a null set
	 * or blank field, and an empty list for an empty set.
	 */
	private List<SortedKey> getSortedKeyList(Set<String> idSet, String sortField, boolean isAsc) {
		if (idSet == null || sortField == null || "".equals(sortField.trim())) {
			logger.error("idSet and sortFiled must contains val!");
			return null;
		}
		List<SortedKey> tList = new ArrayList<SortedKey>();
		// sort maps are fetched with mget in batches of this size
		int maxCount = 200;
		// Filled one slot per id; at 200 it is sent with mget and a new array is started, so the
		// 450 ids give two full batches here and a tail of 50 below.
		String[] subIdList = null;
		int index = 0;
		for (String id : idSet) {
			if (index == 0) {
				subIdList = new String[maxCount];
			}
			subIdList[index] = KeyUtil.getSortKey(id);
			index++;
			if (index == maxCount) {
				index = 0;
				// mget answers in request order, so element i of the reply belongs to
				// subIdList[i].
				List<String> subSTList = jedis.mget(groupName, subIdList);
				if (subSTList != null) {
					for (int i = 0; i < subIdList.length; i++) {
					    String val = subSTList.get(i);
					    // A key with no sort map is left out entirely, so the result can be
					    // shorter than idSet.
					    if(val == null) continue;
						Map<String, Double> sortKey2Val = gson.fromJson(val,
								new TypeToken<Map<String, Double>>() {
								}.getType());
						if (sortKey2Val != null) {
							Double score = sortKey2Val.get(sortField);
							// A record whose map lacks the field gets Double.MIN_VALUE, the
							// smallest positive double, so it orders just after zero scores when
							// ascending, not below negative ones.
							if(score == null){
							    score = Double.MIN_VALUE;
                            }
							// The sort-map key is turned back into the record key before it is
							// stored.
							tList.add(new SortedKey(KeyUtil.getOrgKey(subIdList[i]), score
									.doubleValue(), isAsc));
						}
					}
				}
			}
		}
		// The tail is copied into an array of exact length so that mget receives no unused null
		// slots.
		if (index > 0) {
			String[] partIdList = new String[index];
			for (int i = 0; i < index; i++) {
				partIdList[i] = subIdList[i];
			}
			List<String> subSTList = jedis.mget(groupName, partIdList);
			if (subSTList != null) {
				for (int i = 0; i < partIdList.length; i++) {
                    String val = subSTList.get(i);
                    if(val == null) continue;
                    Map<String, Double> sortKey2Val = gson.fromJson(val,
                            new TypeToken<Map<String, Double>>() {
                            }.getType());
					if (sortKey2Val != null) {
						Double score = sortKey2Val.get(sortField);
						if(score == null){
						    score = Double.MIN_VALUE;
                        }
						tList.add(new SortedKey(KeyUtil.getOrgKey(partIdList[i]), score
								.doubleValue(), isAsc));
					}
				}
			}
		}
		// Collections.sort is stable, so keys with equal scores keep the iteration order of idSet.
		Collections.sort(tList);
		return tList;
	}

	/**
	 * Loads and deserializes the basic entries of the given keys in their iteration order, so a
	 * sorted key list yields records in the same order; returns null when idSet is null.
	 */
	private List<T> getBasicDataList(IFilter<T> filter, Collection<String> idSet, Class<T> cls) {
		if (idSet == null)
			return null;
		List<T> tList = new ArrayList<T>();
		// basic data is fetched with mget in batches of this size
		int maxCount = 200;
		String[] subIdList = null;
		int index = 0;
		for (String id : idSet) {
			if (index == 0) {
				subIdList = new String[maxCount];
			}
			subIdList[index] = KeyUtil.getBasicKey(id);
			index++;
			if (index == maxCount) {
				index = 0;
				List<String> subSTList = jedis.mget(groupName, subIdList);
				if (subSTList != null) {
					// The reply is walked in order; the entry for a key with no stored value is
					// null and is passed to fromJson as is, then to the filter when one is given.
					for (String st : subSTList) {
						T t = gson.fromJson(st, cls);
						if (filter == null || filter.isKeep(t))
							tList.add(t);
					}
				}
			}
		}
		// Same exact-length tail handling as in getSortedKeyList.
		if (index > 0) {
			String[] partIdList = new String[index];
			for (int i = 0; i < index; i++) {
				partIdList[i] = subIdList[i];
			}
			List<String> subSTList = jedis.mget(groupName, partIdList);
			if (subSTList != null) {
				for (String st : subSTList) {
					T t = gson.fromJson(st, cls);
					if (filter == null || filter.isKeep(t))
						tList.add(t);
				}
			}
		}
		return tList;
	}

	/**
	 * Records carrying every listed label, unsorted.
	 */
	@Override
	public List<T> getInterMetaDataList(Class<T> cls, String... labels) {
		return getBasicDataList(null,
				jedis.sinter(groupName, getLabelListKey(labels)), cls);
	}

	/**
	 * Maps each label to the key of its list of record keys, keeping the argument order, which
	 * matters for sdiff where the first label is the base.
	 */
	private String[] getLabelListKey(String... labels) {
		String[] labelsKeyArray = new String[labels.length];
		int i = 0;
		for (String lab : labels) {
			labelsKeyArray[i] = KeyUtil.getLabelListKey(lab);
			i++;
		}
		return labelsKeyArray;
	}

	@Override
	public Set<String> getInterMetaDataKeyList(String... labels) {
		return jedis.sinter(groupName, getLabelListKey(labels));
	}

	@Override
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		List<String> sortedKeyList = getSortedInterMetaDataKeyList(sortKey, isAsc, labels);
		return getBasicDataList(null, sortedKeyList, cls);
	}

	/**
	 * Intersects the label lists, then orders the keys by the sort field; keys without a sort map
	 * drop out here.
	 */
	@Override
	public List<String> getSortedInterMetaDataKeyList(String sortKey, boolean isAsc,
			String... labels) {
		Set<String> keySet = jedis.sinter(groupName, getLabelListKey(labels));
		List<SortedKey> sortedKeyList = getSortedKeyList(keySet, sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	/**
	 * Null passes through so that a rejected sort request stays null instead of becoming an empty
	 * list.
	 */
	private List<String> getKeyListFromSortedKeyList(List<SortedKey> sortedKeyList) {
		if (sortedKeyList == null)
			return null;
		List<String> keyList = new ArrayList<String>();
		for (SortedKey sortedKey : sortedKeyList) {
			keyList.add(sortedKey.getKey());
		}
		return keyList;
	}

	@Override
	public List<T> getUnionMetaDataList(Class<T> cls, String... labels) {
		return getBasicDataList(null,
				jedis.sunion(groupName, getLabelListKey(labels)), cls);
	}

	@Override
	public Set<String> getUnionMetaDataKeyList(String... labels) {
		return jedis.sunion(groupName, getLabelListKey(labels));
	}

	@Override
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		List<SortedKey> sortedKeyList = getSortedKeyList(jedis.sunion(groupName,
				getLabelListKey(labels)), sortKey, isAsc);
		List<String> keyList = getKeyListFromSortedKeyList(sortedKeyList);
		return getBasicDataList(null, keyList, cls);
	}

	@Override
	public List<String> getSortedUnionMetaDataKeyList(String sortKey,
			boolean isAsc, String... labels) {
		Set<String> keySet = jedis.sunion(groupName, getLabelListKey(labels));
		List<SortedKey> sortedKeyList = getSortedKeyList(keySet, sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	/**
	 * Records in the first label's list that are in none of the following ones.
	 */
	@Override
	public List<T> getDiffMetaDataList(Class<T> cls, String... labels) {
		return getBasicDataList(null,
				jedis.sdiff(groupName, getLabelListKey(labels)), cls);
	}

	@Override
	public Set<String> getDiffMetaDataKeyList(String... labels) {
		return jedis.sdiff(groupName, getLabelListKey(labels));
	}

	@Override
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey, boolean isAsc,
			String... labels) {
		List<SortedKey> sortedKeyList = getSortedKeyList(jedis.sdiff(groupName,
				getLabelListKey(labels)), sortKey, isAsc);
		List<String> keyList = getKeyListFromSortedKeyList(sortedKeyList);
		return getBasicDataList(null, keyList, cls);
	}

	@Override
	public List<String> getSortedDiffMetaDataKeyList(String sortKey,
			boolean isAsc, String... labels) {
		Set<String> keySet = jedis.sdiff(groupName, getLabelListKey(labels));
		List<SortedKey> sortedKeyList = getSortedKeyList(keySet, sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	/**
	 * Adds each label to the record's label set and the record to each label's list in one
	 * transaction; an existing label is added again without effect because both are sets.
	 */
	@Override
	public boolean addLabel(final String key, final String... labels) {
		if (key == null) {
			logger.error("key can not be null!");
			return false;
		}
		if (labels == null) {
			logger.error("labels can not be null!");
			return false;
		}
		return jedis.exeTransaction(groupName, new ITransExecutor() {

			@Override
			public void call(Transaction tx) {
				String labelKey = KeyUtil.getLabelKey(key);
				for (String label : labels) {
					tx.sadd(labelKey, label);
					tx.sadd(KeyUtil.getLabelListKey(label), key);
				}
			}
		});
	}

	/**
	 * Mirror of addLabel; removing a label the key does not carry leaves both sets unchanged.
	 */
	@Override
	public boolean delLabel(final String key, final String... labels) {
		if (key == null) {
			logger.error("key can not be null!");
			return false;
		}
		if (labels == null) {
			logger.error("labels can not be null!");
			return false;
		}
		return jedis.exeTransaction(groupName, new ITransExecutor() {
			@Override
			public void call(Transaction tx) {
				String labelKey = KeyUtil.getLabelKey(key);
				for (String label : labels) {
					tx.srem(labelKey, label);
					tx.srem(KeyUtil.getLabelListKey(label), key);
				}
			}
		});
	}

	@Override
	public List<T> getInterMetaDataList(IFilter<T> filter, Class<T> cls,
									String... labels) {
		return getBasicDataList(filter,
				jedis.sinter(groupName, getLabelListKey(labels)), cls);
	}

	@Override
	public List<T> getSortedInterMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		List<String> sortedKeyList = getSortedInterMetaDataKeyList(sortKey,
				isAsc, labels);
		return getBasicDataList(filter, sortedKeyList, cls);
	}

	@Override
	public List<T> getUnionMetaDataList(IFilter<T> filter, Class<T> cls,
			String... labels) {
		return getBasicDataList(filter, jedis.sunion(groupName,
				getLabelListKey(labels)), cls);
	}

	@Override
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		List<SortedKey> sortedKeyList = getSortedKeyList(jedis.sunion(
				groupName, getLabelListKey(labels)), sortKey, isAsc);
		List<String> keyList = getKeyListFromSortedKeyList(sortedKeyList);
		return getBasicDataList(filter, keyList, cls);
	}

	@Override
	public List<T> getDiffMetaDataList(IFilter<T> filter, Class<T> cls,
			String... labels) {
		return getBasicDataList(filter, jedis.sdiff(groupName,
				getLabelListKey(labels)), cls);
	}

	@Override
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String... labels) {
		List<SortedKey> sortedKeyList = getSortedKeyList(jedis.sdiff(
				groupName, getLabelListKey(labels)), sortKey, isAsc);
		List<String> keyList = getKeyListFromSortedKeyList(sortedKeyList);
		return getBasicDataList(filter, keyList, cls);
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey,
			boolean isAsc, String keyPartern) {
		// The pattern is wrapped as a basic-data key so the KEYS match runs over basic entries,
		// and the matched keys are mapped back to record keys before sorting.
		String p = KeyUtil.getBasicKey(keyPartern);
		List<SortedKey> sortedKeyList = getSortedKeyList(KeyUtil
				.getOriKeyFromKeyList(jedis.keys(groupName, p)), sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String keyPartern) {
		List<SortedKey> sortedKeyList = getSortedKeyList(KeyUtil
				.getOriKeyFromKeyList(jedis.keys(groupName, KeyUtil
						.getBasicKey(keyPartern))), sortKey, isAsc);
		List<String> keyList = getKeyListFromSortedKeyList(sortedKeyList);
		return getBasicDataList(filter, keyList, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey,
			boolean isAsc, String keyPartern) {
		return searchSortedMetaDataListByKey(null, cls, sortKey, isAsc, keyPartern);
	}

	/**
	 * Finds the label lists whose key matches the pattern, unions their members and sorts them;
	 * returns null when no label list or no member is found.
	 */
	@Override
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey,
			boolean isAsc, String keyPartern) {
		Set<String> labelListSet = jedis.keys(groupName, KeyUtil.getLabelListKey(keyPartern));
		if (labelListSet == null || labelListSet.size() == 0)
			return null;
		// The matched keys are already full label-list keys, so they go to sunion without further
		// wrapping.
		Set<String> metaDataKeySet = jedis.sunion(groupName, BaseTypeUtil.converList2Array(labelListSet));
		if (metaDataKeySet == null || metaDataKeySet.size() == 0)
			return null;
		List<SortedKey> sortedKeyList = getSortedKeyList(metaDataKeySet, sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	@Override
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String keyPartern) {
		List<String> keyList = searchSortedMetaDataKeyListByLabel(sortKey, isAsc, keyPartern);
		return getBasicDataList(filter, keyList, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls,
			String sortKey, boolean isAsc, String keyPartern) {
		return searchSortedMetaDataListByLabel(null, cls, sortKey, isAsc, keyPartern);
	}

	/**
	 * Combines key-pattern and label-pattern matches; a record found both ways appears once
	 * because both feed one HashSet.
	 */
	@Override
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey,
			boolean isAsc, String keyPartern) {
		Set<String> metaDataKeySet = jedis.keys(groupName, KeyUtil.getBasicKey(keyPartern));
		Set<String> labelListSet = jedis.keys(groupName, KeyUtil.getLabelListKey(keyPartern));
		Set<String> metaDataKeySet4Label = null;
		if (labelListSet != null && labelListSet.size() > 0) {
			metaDataKeySet4Label = jedis.sunion(groupName, BaseTypeUtil.converList2Array(labelListSet));
		}
		// Basic keys are turned back into record keys before merging, while the label-list members
		// are record keys already.
		Set<String> all = new HashSet<String>();
		if (metaDataKeySet != null) {
			all.addAll(KeyUtil.getOriKeyFromKeyList(metaDataKeySet));
		}
		if (metaDataKeySet4Label != null) {
			all.addAll(metaDataKeySet4Label);
		}
		if (all.size() == 0) {
			return null;
		}
		List<SortedKey> sortedKeyList = getSortedKeyList(all, sortKey, isAsc);
		return getKeyListFromSortedKeyList(sortedKeyList);
	}

	@Override
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, String keyPartern) {
		List<String> keyList = searchSortedMetaDataKeyListByAll(sortKey, isAsc, keyPartern);
		return getBasicDataList(filter, keyList, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls,
			String sortKey, boolean isAsc, String keyPartern) {
		return searchSortedMetaDataListByAll(null, cls, sortKey, isAsc, keyPartern);
	}

	/**
	 * The paged variants sort the full key set first and only then cut the page, so the page is
	 * taken from the global order.
	 */
	@Override
	public List<T> getSortedInterMetaDataList(Class<T> cls, String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		return getSortedInterMetaDataList(null, cls, sortKey, isAsc,
				pageNo, pageSize, labels);
	}

	@Override
	public List<T> getSortedInterMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, int pageNo,
			int pageSize, String... labels) {
		List<String> list = getSortedInterMetaDataKeyList(sortKey, isAsc,
				pageNo, pageSize, labels);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<String> getSortedInterMetaDataKeyList(String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		List<String> list = getSortedInterMetaDataKeyList(sortKey, isAsc, labels);
		return getSubList(list, pageNo, pageSize);
	}

	/**
	 * Cuts one 1-based page from a sorted key list; a null or empty list is returned unchanged and
	 * a page past the end gives null.
	 */
	private List<String> getSubList(List<String> list, int pageNo, int pageSize) {
		if (list == null || list.size() == 0) {
			return list;
		}
		// With pageNo 3, pageSize 10 and 25 keys, start is 20 and end is 25, so the last five keys
		// are returned; a pageNo below 1 makes start negative, and subList then throws
		// IndexOutOfBoundsException.
		int start = (pageNo - 1) * pageSize;
		if (start >= list.size()) {
			return null;
		}
		// end is capped at the list size so the last page can be short.
		int offset = start + pageSize;
		int end = list.size() > offset ? offset : list.size();
		return list.subList(start, end);
	}

	@Override
	public List<T> getSortedUnionMetaDataList(Class<T> cls, String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		return getSortedUnionMetaDataList(null, cls, sortKey, isAsc,
				pageNo, pageSize, labels);
	}

	@Override
	public List<T> getSortedUnionMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, int pageNo,
			int pageSize, String... labels) {
		List<String> list = getSortedUnionMetaDataKeyList(sortKey, isAsc, pageNo, pageSize, labels);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<String> getSortedUnionMetaDataKeyList(String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		List<String> list = getSortedUnionMetaDataKeyList(sortKey, isAsc, labels);
		return getSubList(list, pageNo, pageSize);
	}

	@Override
	public List<T> getSortedDiffMetaDataList(Class<T> cls, String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		return getSortedDiffMetaDataList(null, cls, sortKey, isAsc,
				pageNo, pageSize, labels);
	}

	@Override
	public List<T> getSortedDiffMetaDataList(IFilter<T> filter,
			Class<T> cls, String sortKey, boolean isAsc, int pageNo,
			int pageSize, String... labels) {
		List<String> list = getSortedDiffMetaDataKeyList(sortKey, isAsc, pageNo, pageSize, labels);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<String> getSortedDiffMetaDataKeyList(String sortKey,
			boolean isAsc, int pageNo, int pageSize, String... labels) {
		List<String> list = getSortedDiffMetaDataKeyList(sortKey, isAsc, labels);
		return getSubList(list, pageNo, pageSize);
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByKey(String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByKey(sortKey, isAsc, keyPartern);
		return getSubList(list, pageNo, pageSize);
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByKey(sortKey, isAsc, keyPartern, pageNo, pageSize);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKey(Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		return searchSortedMetaDataListByKey(null, cls, sortKey, isAsc, keyPartern, pageNo, pageSize);
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByLabel(String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByLabel(sortKey, isAsc, keyPartern);
		return getSubList(list, pageNo, pageSize);
	}

	@Override
	public List<T> searchSortedMetaDataListByLabel(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByLabel(sortKey, isAsc, keyPartern, pageNo, pageSize);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByLabel(Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		return searchSortedMetaDataListByLabel(null, cls, sortKey, isAsc, keyPartern, pageNo, pageSize);
	}

	@Override
	public List<String> searchSortedMetaDataKeyListByAll(String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByAll(sortKey, isAsc, keyPartern);
		return getSubList(list, pageNo, pageSize);
	}

	@Override
	public List<T> searchSortedMetaDataListByAll(IFilter<T> filter, Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		List<String> list = searchSortedMetaDataKeyListByAll(sortKey, isAsc, keyPartern, pageNo, pageSize);
		return getBasicDataList(filter, list, cls);
	}

	@Override
	public List<T> searchSortedMetaDataListByKeyByAll(Class<T> cls, String sortKey, boolean isAsc, String keyPartern, int pageNo, int pageSize) {
		return searchSortedMetaDataListByAll(null, cls, sortKey, isAsc, keyPartern, pageNo, pageSize);
	}

	/**
	 * A null or blank key gives null before any Redis call; otherwise the JSON at the basic key is
	 * deserialized into cls.
	 */
	@Override
	public T getData(String key, Class<T> cls) {
		if (key == null || "".equals(key.trim()))
			return null;
		String baseKey = KeyUtil.getBasicKey(key);
		String jsonData = jedis.get(groupName, baseKey);
		return gson.fromJson(jsonData, cls);
	}

	/**
	 * Rebuilds a MetaData from three separate reads with no transaction, so a concurrent insert
	 * can make the data, sort map and labels come from different writes.
	 */
	@Override
	public MetaData<T> getMetaData(String key, Class<T> cls) {
		T data = getData(key, cls);
		if (data == null)
			return null;
		// A record stored without a sort map has no value at this key, which is passed on to
		// fromJson.
		String sortData = jedis.get(groupName, KeyUtil.getSortKey(key));
		Type type = new TypeToken<Map<String, Double>>() {
		}.getType();
		Map<String, Double> map4Sort = gson.fromJson(sortData, type);
		// Labels come from the record's own label set, not from the per-label key lists.
		Set<String> labelSet = jedis.smembers(groupName, KeyUtil.getLabelKey(key));
		return new MetaData<T>(key, data, labelSet, map4Sort);
	}

}
