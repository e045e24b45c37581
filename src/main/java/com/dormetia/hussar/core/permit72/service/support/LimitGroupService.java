/*
 * Builds limit group objects from DAO data. Each public method fetches the group records, then the
 * item and value records in bulk, creates one group object per record, and attaches items and
 * their values by matching ids. Item and value objects come from ILimitItemService and
 * ILimitValueService. The class keeps no fields: every call looks up these services and the DAO
 * through Factory. The pattern-based methods keep only items whose entity pattern equals the
 * requested one, and each handles groups that have no matching item differently.
 */
package com.dormetia.hussar.core.permit72.service.support;

import com.dormetia.hussar.core.base72.Const;
import com.dormetia.hussar.core.base72.Factory;
import com.dormetia.hussar.core.permit72.bo.ILimitGroupBo;
import com.dormetia.hussar.core.permit72.bo.ILimitItem;
import com.dormetia.hussar.core.permit72.bo.ILimitValue;
import com.dormetia.hussar.core.permit72.dao.LimitGroupDao;
import com.dormetia.hussar.core.permit72.po.LimitGroupPo;
import com.dormetia.hussar.core.permit72.po.LimitItemPo;
import com.dormetia.hussar.core.permit72.po.LimitValuePo;
import com.dormetia.hussar.core.permit72.service.ILimitGroupService;
import com.dormetia.hussar.core.permit72.service.ILimitItemService;
import com.dormetia.hussar.core.permit72.service.ILimitValueService;

import java.util.ArrayList;
import java.util.HashMap;

public class LimitGroupService implements ILimitGroupService {

	/**
	 * Because the constructor is private, new LimitGroupService() cannot be called from outside
	 * this class.
	 */
	private LimitGroupService() {

	}

	@Override
	public ILimitGroupBo load(String limitGroupId) throws Exception {
		ILimitItemService limitItemService = Factory.getService(Const.LAYER.CORE, ILimitItemService.class);
		ILimitValueService limitValueService = Factory.getService(Const.LAYER.CORE, ILimitValueService.class);
		LimitGroupDao dao = Factory.getDao(LimitGroupDao.class);
		// If there is no record for the id, po is null. The method then returns null without
		// querying items or values.
		LimitGroupPo po = dao.getLimitGroup(limitGroupId);
		ILimitGroupBo limitGroup = null;

		if (po != null) {
			limitGroup = Factory.getBo(Const.LAYER.CORE, ILimitGroupBo.class);

			limitGroup.init(po);

			// Items are fetched using the id that init set on the group. Values arrive as one map
			// keyed by item id, so each item picks its own list from it; an item with no entry
			// gets no values.
			ArrayList<LimitItemPo> limitItemPos = dao.getLimitItem(limitGroup.getId());
			HashMap<String, ArrayList<LimitValuePo>> allLimitValuePos = dao.getLimitValue(limitGroup.getId());

			for (int i = 0; i < limitItemPos.size(); i++) {
				ILimitItem item = limitItemService.load(limitItemPos.get(i));
				ArrayList<LimitValuePo> limitValuePos = allLimitValuePos.get(item.getItemId());
				for (int k = 0; limitValuePos != null && k < limitValuePos.size(); k++) {
					ILimitValue limitValue = limitValueService.load(limitValuePos.get(k));
					item.addLimitValue(limitValue);
				}

				limitGroup.addItem(item);
			}
		}

		return limitGroup;
	}

	/**
	 * 获取用戶可用權限組
	 */

	@Override
	public ArrayList<ILimitGroupBo> getUserLimitGroup(String userId) throws Exception {
		ArrayList<ILimitGroupBo> groups = new ArrayList<ILimitGroupBo>();
		ILimitItemService limitItemService = Factory.getService(Const.LAYER.CORE, ILimitItemService.class);
		ILimitValueService limitValueService = Factory.getService(Const.LAYER.CORE, ILimitValueService.class);
		LimitGroupDao groupDao = Factory.getDao(LimitGroupDao.class);
		// Three bulk queries return group records, item lists keyed by group id, and value lists
		// keyed by group id and then by item id. This is the same number of DAO calls however many
		// groups the user has.
		ArrayList<LimitGroupPo> pos = groupDao.getLimitGroupByUser(userId);
		HashMap<String, ArrayList<LimitItemPo>> allPos = groupDao.getLimitItemByUser(userId);
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> allLimitValuePos = groupDao.getLimitValueByUser(userId);

		for (int i = 0; i < pos.size(); i++) {
			LimitGroupPo po = pos.get(i);

			ILimitGroupBo bo = Factory.getBo(Const.LAYER.CORE, ILimitGroupBo.class);

			bo.init(po);

			ArrayList<LimitItemPo> itemPos = allPos.get(po.getId());
			HashMap<String, ArrayList<LimitValuePo>> itemLimitValuePos = allLimitValuePos.get(po.getId());

			// A group with no item list is still returned, with no items. A group with no value
			// map gets items but no values.
			for (int j = 0; itemPos != null && j < itemPos.size(); j++) {
				ILimitItem item = limitItemService.load(itemPos.get(j));

				bo.addItem(item);

				ArrayList<LimitValuePo> limitValuePos = itemLimitValuePos == null ? null : itemLimitValuePos.get(item.getItemId());

				for (int k = 0; limitValuePos != null && k < limitValuePos.size(); k++) {
					ILimitValue limitValue = limitValueService.load(limitValuePos.get(k));
					item.addLimitValue(limitValue);
				}
			}

			// Every group record produces exactly one entry, in the order the DAO returned them.
			groups.add(bo);
		}

		return groups;
	}

	/**
	 * 获取某实体模型所有权限组
	 */
	@Override
	public HashMap<String, ILimitGroupBo> getPatternLimitGroup(String patternId) throws Exception {
		HashMap<String, ILimitGroupBo> map = new HashMap<String, ILimitGroupBo>();
		ArrayList<ILimitGroupBo> groups = new ArrayList<ILimitGroupBo>();
		ILimitItemService limitItemService = Factory.getService(Const.LAYER.CORE, ILimitItemService.class);
		ILimitValueService limitValueService = Factory.getService(Const.LAYER.CORE, ILimitValueService.class);
		LimitGroupDao groupDao = Factory.getDao(LimitGroupDao.class);
		// The same three-query shape as getUserLimitGroup, keyed here by entity pattern.
		ArrayList<LimitGroupPo> pos = groupDao.getLimitGroupByPattern(patternId);
		HashMap<String, ArrayList<LimitItemPo>> allPos = groupDao.getLimitItemByPattern(patternId);
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> allLimitValuePos = groupDao.getLimitValueByPattern(patternId);

		for (int i = 0; i < pos.size(); i++) {
			LimitGroupPo po = pos.get(i);

			ILimitGroupBo bo = Factory.getBo(Const.LAYER.CORE, ILimitGroupBo.class);

			bo.init(po);

			ArrayList<LimitItemPo> itemPos = allPos.get(po.getId());
			HashMap<String, ArrayList<LimitValuePo>> itemLimitValuePos = allLimitValuePos.get(po.getId());

			// Every item is built, but only those whose entity pattern equals patternId are
			// attached; the rest are dropped.
			for (int j = 0; j < itemPos.size(); j++) {
				ILimitItem item = limitItemService.load(itemPos.get(j));
				if (patternId.equals(item.getEntityPatternId())) {
					bo.addItem(item);

					if (itemLimitValuePos != null) {
						ArrayList<LimitValuePo> limitValuePos = itemLimitValuePos.get(item.getItemId());

						if (limitValuePos != null) {
							for (int k = 0; k < limitValuePos.size(); k++) {
								ILimitValue limitValue = limitValueService.load(limitValuePos.get(k));
								item.addLimitValue(limitValue);
							}
						}
					}

					// The same group object is added once for each matching item. For example, a
					// group G with two items of the pattern lands in the list twice. A group whose
					// items all belong to other patterns is not added at all.
					groups.add(bo);
				}

			}
		}

		// Putting the groups into a map keyed by group id collapses those repeats, so G appears
		// once. The DAO order is not kept.
		for (int i = 0; i < groups.size(); i++) {
			map.put(groups.get(i).getId(), groups.get(i));
		}

		return map;
	}

	/**
	 * 获取某实体模型关联该用户的权限组
	 */
	@Override
	public ArrayList<ILimitGroupBo> getLimitGroup(String userId, String patternId) throws Exception {
		ArrayList<ILimitGroupBo> groups = new ArrayList<ILimitGroupBo>();
		ILimitItemService limitItemService = Factory.getService(Const.LAYER.CORE, ILimitItemService.class);
		ILimitValueService limitValueService = Factory.getService(Const.LAYER.CORE, ILimitValueService.class);
		LimitGroupDao groupDao = Factory.getDao(LimitGroupDao.class);
		// Groups, items and values are all filtered by both user and pattern in the DAO. Items are
		// also checked against the pattern below.
		ArrayList<LimitGroupPo> pos = groupDao.getLimitGroup(userId, patternId);
		HashMap<String, ArrayList<LimitItemPo>> allPos = groupDao.getLimitItem(userId, patternId);
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> allLimitValuePos = groupDao.getLimitValue(userId, patternId);

		for (int i = 0; i < pos.size(); i++) {
			LimitGroupPo po = pos.get(i);

			ILimitGroupBo bo = Factory.getBo(Const.LAYER.CORE, ILimitGroupBo.class);

			bo.init(po);

			ArrayList<LimitItemPo> itemPos = allPos.get(po.getId());
			HashMap<String, ArrayList<LimitValuePo>> itemLimitValuePos = allLimitValuePos.get(po.getId());

			for (int j = 0; j < itemPos.size(); j++) {
				ILimitItem item = limitItemService.load(itemPos.get(j));
				// Only items of the requested pattern are attached.
				if (patternId.equals(item.getEntityPatternId())) {
					bo.addItem(item);

					ArrayList<LimitValuePo> limitValuePos = itemLimitValuePos == null ? null : itemLimitValuePos.get(item.getItemId());

					for (int k = 0; limitValuePos != null && k < limitValuePos.size(); k++) {
						ILimitValue limitValue = limitValueService.load(limitValuePos.get(k));
						item.addLimitValue(limitValue);
					}

					// This check keeps a group with several matching items from being listed more
					// than once. A group with no matching item is never listed. The order follows
					// each group's first matching item.
					if (!groups.contains(bo)) {
						groups.add(bo);
					}
				}

			}
		}

		return groups;
	}

	/**
	 * 按场景获取某实体模型可用的权限组
	 */
	@Override
	public ArrayList<ILimitGroupBo> getLimitGroupByScene(String userId, String patternId) throws Exception {
		ArrayList<ILimitGroupBo> groups = new ArrayList<ILimitGroupBo>();
		ILimitItemService limitItemService = Factory.getService(Const.LAYER.CORE, ILimitItemService.class);
		ILimitValueService limitValueService = Factory.getService(Const.LAYER.CORE, ILimitValueService.class);
		LimitGroupDao groupDao = Factory.getDao(LimitGroupDao.class);
		ArrayList<LimitGroupPo> pos = groupDao.getLimitGroupByScene(userId, patternId);
		HashMap<String, ArrayList<LimitItemPo>> allPos = groupDao.getLimitItemByScene(userId, patternId);
		HashMap<String, HashMap<String, ArrayList<LimitValuePo>>> allLimitValuePos = groupDao.getLimitValueByScene(userId, patternId);

		for (int i = 0; i < pos.size(); i++) {
			LimitGroupPo po = pos.get(i);

			ILimitGroupBo bo = Factory.getBo(Const.LAYER.CORE, ILimitGroupBo.class);
			// The group is added before init and before any of its items is checked. So every
			// scene record is returned, even when none of its items match the pattern and it ends
			// up with no items.
			groups.add(bo);

			bo.init(po);

			ArrayList<LimitItemPo> itemPos = allPos.get(po.getId());
			HashMap<String, ArrayList<LimitValuePo>> itemLimitValuePos = allLimitValuePos.get(po.getId());

			for (int j = 0; j < itemPos.size(); j++) {
				ILimitItem item = limitItemService.load(itemPos.get(j));
				if (patternId.equals(item.getEntityPatternId())) {
					bo.addItem(item);

					ArrayList<LimitValuePo> limitValuePos = itemLimitValuePos == null ? null : itemLimitValuePos.get(item.getItemId());

					if (limitValuePos != null) {
						for (int k = 0; k < limitValuePos.size(); k++) {
							ILimitValue limitValue = limitValueService.load(limitValuePos.get(k));
							item.addLimitValue(limitValue);
						}
					}
				}
			}
		}

		return groups;
	}

	/**
	 * 按场景获取某实体模型可用的权限组,返回权限组Id集合
	 */
	@Override
	public ArrayList<String> getLimitGroupIdByScene(String userId, String patternId) throws Exception {
		// The ids come back in the same order as the groups from getLimitGroupByScene, including
		// groups that have no matching items.
		ArrayList<ILimitGroupBo> allGroups = this.getLimitGroupByScene(userId, patternId);
		ArrayList<String> enableGroupIds = new ArrayList<String>();

		for (int i = 0; i < allGroups.size(); i++) {
			ILimitGroupBo group = allGroups.get(i);
			enableGroupIds.add(group.getId());
		}

		return enableGroupIds;
	}
}
