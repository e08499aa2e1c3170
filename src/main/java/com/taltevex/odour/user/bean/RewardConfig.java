/*
 * Wraps the list of reward tasks; the list is null until setList is called.
 */
package com.taltevex.odour.user.bean;

import java.util.List;

public class RewardConfig
{
    private List<RewardTask> list;

    public List<RewardTask> getList() {
        return list;
    }

    public void setList(List<RewardTask> list) {
        this.list = list;
    }
}
