/*
 * Chooses and marks the current coupon. The static selectedItem is a cache shared by every caller:
 * once set, pickBestCoupon returns it untouched, and it computes a choice only while the cache is
 * null. updateSelectedItem refills the cache from the isSelected flags, and selectItem rewrites
 * those flags so only the given item is marked. findDefaultItem returns the first item with
 * defaultRight == 1, while removeRightItem and addVipItem remove or insert the entry carrying a
 * RightInfoEntity. pickBestCoupon, selectItem and findDefaultItem each have a CouponEntity form
 * and a list form with the same logic.
 */
package com.baidu.poly3.widget.coupon;

import com.baidu.poly3.widget.duvip.RightInfoEntity;
import com.baidu.poly3.widget.duvip.RightInfoView;

import java.util.List;

public class CouponSelector {
    //已经选中的优惠券
    public static CouponEntity.CouponItem selectedItem;

    /**
     * selectedItem 为缓存，已有时直接返回；否则选出 cutMoney 最大的券并缓存
     */
    public static CouponEntity.CouponItem pickBestCoupon(CouponEntity couponEntity, boolean hasRightItem) {
        //已有选中项时不再重新计算
        if (selectedItem != null) {
            return selectedItem;
        }
        // A null entity, a null list or an empty list yields null and leaves the cache empty.
        if (couponEntity == null || couponEntity.couponItemList == null || couponEntity.couponItemList.size() < 1) {
            return null;
        }

        List<CouponEntity.CouponItem> list = couponEntity.couponItemList;
        //初次进入，未指定选中的券
        for (CouponEntity.CouponItem item : list) {
            // The first eligible item seeds the choice, and a later item replaces it only with
            // strictly larger cutMoney, so ties keep the earlier item. Example: with [X with
            // cutMoney 0, A isRight 1 with 500, B with 300], the result is B when hasRightItem is
            // false and A when it is true.
            if (item != null) {
                if (!hasRightItem && item.isRight == 1) {
                    continue;
                }
                if (selectedItem == null) {
                    selectedItem = item;
                    continue;
                }
                if (selectedItem.cutMoney < item.cutMoney) {
                    selectedItem = item;
                }
            }
        }
        //没有可选的券时，第一项是无优惠项则选中它
        if (selectedItem == null && (list.get(0) != null && list.get(0).type == -1)) {
            selectedItem = list.get(0);
        }
        return selectedItem;
    }

    /**
     * Same rules as the CouponEntity form, applied to a plain list, and it writes into the same
     * shared selectedItem.
     */
    public static CouponEntity.CouponItem pickBestCoupon(final List<CouponEntity.CouponItem> couponItemList,
            boolean hasRightItem) {
        //已有选中项时不再重新计算
        if (selectedItem != null) {
            return selectedItem;
        }
        if (couponItemList == null || couponItemList.size() < 1) {
            return null;
        }

        //初次进入，未指定选中的券
        for (CouponEntity.CouponItem item : couponItemList) {
            if (item != null) {
                if (!hasRightItem && item.isRight == 1) {
                    continue;
                }
                if (selectedItem == null) {
                    selectedItem = item;
                    continue;
                }
                if (selectedItem.cutMoney < item.cutMoney) {
                    selectedItem = item;
                }
            }
        }

        // Reached only when every item was null or skipped as isRight; then a non-null first item
        // of type -1 becomes the choice.
        if (selectedItem == null && (couponItemList.get(0) != null && couponItemList.get(0).type == -1)) {
            selectedItem = couponItemList.get(0);
        }
        return selectedItem;
    }

    /**
     * Matches by reference (==), not by equals. The match gets isSelected 1 and every other
     * non-null item gets 0, so an item absent from the list leaves all items at 0.
     */
    public static void selectItem(CouponEntity couponEntity, CouponEntity.CouponItem item) {
        if (couponEntity != null && couponEntity.couponItemList != null) {
            //查询list 是否包含，是的话选中，然后取消其他的选中
            for (CouponEntity.CouponItem couponItem : couponEntity.couponItemList) {
                if (couponItem != null) {
                    if (couponItem == item) {
                        couponItem.isSelected = 1;
                    } else {
                        couponItem.isSelected = 0;
                    }
                }
            }
        }
    }

    /**
     * List form of the same marking; a null list is ignored.
     */
    public static void selectItem(final List<CouponEntity.CouponItem> items, CouponEntity.CouponItem item) {
        if (items == null) {
            return;
        }
        //查询list 是否包含，是的话选中，然后取消其他的选中
        for (CouponEntity.CouponItem couponItem : items) {
            if (couponItem != null) {
                if (couponItem == item) {
                    couponItem.isSelected = 1;
                } else {
                    couponItem.isSelected = 0;
                }
            }
        }
    }

    /**
     * If several items are flagged, the last one in list order wins. If none is flagged,
     * selectedItem keeps its old value.
     */
    public static void updateSelectedItem(CouponEntity couponEntity) {
        if (couponEntity != null && couponEntity.couponItemList != null) {
            //记录列表中最后一个已选中的项
            for (CouponEntity.CouponItem couponItem : couponEntity.couponItemList) {
                if (couponItem != null && couponItem.isSelected == 1) {
                    selectedItem = couponItem;
                }
            }
        }
    }

    /**
     * Returns null when the entity or its list is null or when no item matches. toggleSelection
     * uses the list form.
     */
    public static CouponEntity.CouponItem findDefaultItem(CouponEntity couponEntity) {
        if (couponEntity == null || couponEntity.couponItemList == null) {
            return null;
        }
        for (CouponEntity.CouponItem item : couponEntity.couponItemList) {
            if (item.defaultRight == 1) {
                return item;
            }
        }
        return null;
    }

    public static CouponEntity.CouponItem findDefaultItem(final List<CouponEntity.CouponItem> couponItemList) {
        if (couponItemList == null) {
            return null;
        }
        for (CouponEntity.CouponItem item : couponItemList) {
            if (item.defaultRight == 1) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes the first item carrying a RightInfoEntity. The scan stops at that match, so any
     * later such item stays.
     */
    public static void removeRightItem(final List<CouponEntity.CouponItem> list) {
        CouponEntity.CouponItem rightItem = null;
        for (CouponEntity.CouponItem item : list) {
            if (item != null && item.rightInfoEntity != null) {
                rightItem = item;
                break;
            }
        }
        list.remove(rightItem);
    }

    /**
     * Inserts one built item at index 1, right after the first entry. This happens only when the
     * list has at least one element, RightInfoView.vipItemHidden is false and no item already
     * carries a RightInfoEntity, so repeated calls add it once. Example: [X, A, B] becomes [X,
     * new, A, B].
     */
    public static void addVipItem(final List<CouponEntity.CouponItem> list, final RightInfoEntity entity) {
        if (entity == null || RightInfoView.vipItemHidden || list == null || list.size() < 1) {
            return;
        }

        boolean exist = false;
        for (CouponEntity.CouponItem item : list) {
            if (item != null && item.rightInfoEntity != null) {
                exist = true;
                break;
            }
        }
        if (!exist) {
            list.add(1, CouponEntity.CouponItem.buildVipItem(entity));
        }
    }
}
