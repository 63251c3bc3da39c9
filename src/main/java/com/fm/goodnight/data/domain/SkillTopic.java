/*
 * A ThreadPost that also keeps a skill title, read from the skillTitle key after the parent's
 * fields. It needs a non-null map, because the parent skips a null map but the read here then
 * throws.
 */
package com.fm.goodnight.data.domain;

import com.fm.goodnight.util.ErrorCodeUtil;

import java.util.Map;

public class SkillTopic extends ThreadPost {
	private String skill;

	@Override
	public void assembly(Map data) {
		super.assembly(data);
		skill = ErrorCodeUtil.parseString(data.get("skillTitle"));
	}

	public String getSkill() {
		return skill;
	}

	public void setSkill(String skill) {
		this.skill = skill;
	}

}
