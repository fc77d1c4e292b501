/*
 * Describes a regenerating block for farm crops: it hands every shared regeneration setting to
 * RegenBlock unchanged, adding two fixed true flags, and keeps its own crop age and fully-grown
 * flag alongside.
 */
package org.talberex.ultimate_blockregeneration.block;

import java.util.List;

import org.talberex.ultimate_blockregeneration.functions.BlockCommands;
import org.talberex.ultimate_blockregeneration.functions.BreakSounds;
import org.talberex.ultimate_blockregeneration.functions.DelayBlock;
import org.talberex.ultimate_blockregeneration.functions.Drops;
import org.talberex.ultimate_blockregeneration.functions.ReplaceBlock;
import org.talberex.ultimate_blockregeneration.functions.Tools;

// This class is special for farm blocks and allows farming

public class FarmBlocks extends RegenBlock {

	//	Custom variables for farming blocks
	Integer CropAge;
	/**
	 * Assigned only in the constructor; this class exposes no getter or setter for it.
	 */
	Boolean FullyGrown;

	/**
	 * Arguments are forwarded to RegenBlock in the order they arrive; only the last two parameters
	 * stay in this class instead.
	 */
	public FarmBlocks(Boolean enabled, List<Range> delay, List<Range> drop_Xp, Integer tool_Damage, Double money_Reward,
					  List<DelayBlock> delayBlock, List<ReplaceBlock> replaceblock, List<Drops> drops, List<Tools> tool,
					  List<List<BlockCommands>> commands, List<BreakSounds> sounds, Integer cropAge, Boolean fullyGrown) {

		// Default Values of Block
		super(enabled, delay, drop_Xp, tool_Damage, money_Reward, delayBlock, replaceblock, drops, tool, commands, sounds, true, true);

		// Block age of the farm block
		CropAge = cropAge;
		FullyGrown = fullyGrown;

	}

	public Integer getCropAge() {
		return this.CropAge;
	}

	public void setCropAge(Integer cropAge) {
		this.CropAge = cropAge;
	}
}
