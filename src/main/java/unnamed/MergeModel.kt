/*
 * Tracks the resolution of each merge block while the merged text is built and edited. Every block
 * state keeps a result range of lines in that text, which starts as the block's base range.
 * Accepting a side returns a MergeReplacement for the caller to apply and shifts the result ranges
 * of later blocks by the change in length, while applyEdit moves, grows or trims all ranges after
 * an outside edit. Lists from getStates can be handed back to restore.
 */
package unnamed

class MergeModel(
    blocks: List<MergeBlock>,
    private val left: List<String>,
    private val right: List<String>,
) {
    private val states = blocks.map { MergeBlockState(it, result = it.base) }.toMutableList()

    init {
        for (i in 1 until blocks.size)
            require(blocks[i].base.first > blocks[i - 1].base.last) { "the merge blocks have to come in base order, each beginning at or after the base line the one before it reaches, but the block at base line ${blocks[i].base.first} begins before base line ${blocks[i - 1].base.last + 1}" }
    }

    fun getStates() : List<MergeBlockState>  = states.toList()

    /**
     * Both counts skip states whose isResolved is true.
     */
    fun countNonConflicting() : Int  = states.count { !it.isResolved && it.block.kind != MergeResolution.CONFLICT }

    fun countConflicts() : Int  = states.count { !it.isResolved && it.block.kind == MergeResolution.CONFLICT }

    /**
     * Returns null and changes nothing when the side is not unresolved in this block.
     */
    fun accept(block:MergeBlock, side:Side4) : MergeReplacement?  {
        val index = indexOfBlock(block)
        var state = states[index];
        if (!state.isUnresolved(side))
            return null
        val lines = linesFor(state.block, side)
        // If the other side was already accepted, the lines go in as an empty range just after the
        // current result, so both sides' lines stay; otherwise they replace the whole result.
        val range = if (state.resolutionFor(side.opposite()) == ResolutionState2.ACCEPTED) state.result.last + 1 .. state.result.last else state.result
        // Example: result 10..12 and four left lines give result 10 until 14 and shift later
        // blocks by one; if right was accepted first with result 10..13, the range is 14..13 and
        // two lines give result 10 until 16.
        state = withResolution(state.copy(result = state.result.first until range.first + lines.size), side, ResolutionState2.ACCEPTED)
        states[index] = state
        shiftFollowing(index, lines.size - length(range))
        return MergeReplacement(range, lines)
    }


    /**
     * Only records the resolution; the text and every range stay as they are.
     */
    fun ignore(block:MergeBlock, side:Side4) {
        val index = indexOfBlock(block)
        val state = states[index]
        if (!state.isUnresolved(side))
            return
        states[index] = withResolution(state, side, ResolutionState2.IGNORED)
    }


    fun acceptAll(side:Side4) : List<MergeReplacement>  = acceptWhere {
        when (it.block.kind) {
            MergeResolution.LEFT, MergeResolution.RIGHT, MergeResolution.BOTH_SAME -> side
            MergeResolution.CONFLICT -> null
        }
    }

    fun acceptDefaults() : List<MergeReplacement>  = acceptWhere {
        when (it.block.kind) {
            MergeResolution.LEFT, MergeResolution.BOTH_SAME -> Side4.LEFT
            MergeResolution.RIGHT -> Side4.RIGHT
            MergeResolution.CONFLICT -> null
        }
    }

    // Walks the blocks from last to first so that earlier result ranges stay valid while accepting.
    private fun acceptWhere(side:(MergeBlockState) -> Side4?) : List<MergeReplacement>  {
        val changes = mutableListOf<MergeReplacement>()
        for (i in states.indices.reversed()) {
            val state = states[i]
            val s = side(state) ?: continue
            accept(state.block, s)?.let { changes.add(it) }
        }
        return changes
    }

    /**
     * Every block passes through shiftBlock, with the edit covering at until at + replacedLength.
     */
    fun applyEdit(at:Int, replacedLength:Int, insertedLength:Int) {
        for (i in states.indices)
            states[i] = shiftBlock(states[i], at, at + replacedLength, insertedLength - replacedLength)
    }

    fun restore(states:List<MergeBlockState>) {
        // The snapshot must hold the same block objects, compared by identity, in the same order.
        require(states.size == this.states.size) { "the snapshot holds ${states.size} block states, while this model holds ${this.states.size} merge blocks" }
        for (i in states.indices) {
            require(states[i].block === this.states[i].block) { "the snapshot's state at position $i belongs to another merge block than the model's" }
        }
        this.states.clear()
        this.states.addAll(states)
    }


    private fun shiftFollowing(index:Int, delta:Int) {
        if (delta == 0)
            return;
        for (i in index + 1 until states.size) {
            val block = states[i]
            states[i] = block.copy(result = block.result.first + delta until block.result.last + 1 + delta)
        }
    }

    private fun indexOfBlock(block:MergeBlock) : Int  {
        val i = states.indexOfFirst { it.block === block }
        require(i >= 0) { "the block at base line ${block.base.first} is not one of this model's merge blocks" }
        return i
    }

    private fun linesFor(block:MergeBlock, side:Side4) : List<String>  = when (side) {
        Side4.LEFT -> left.subList(block.left.first, block.left.last + 1).toList()
        Side4.RIGHT -> right.subList(block.right.first, block.right.last + 1).toList()
    }

    private fun withResolution(block:MergeBlockState, side:Side4, resolution:ResolutionState2) : MergeBlockState  {
        // A BOTH_SAME block has one shared text, so resolving either side resolves both, and a
        // later accept of the other side returns null rather than inserting the lines twice.
        val onBoth = block.block.kind == MergeResolution.BOTH_SAME
        return block.copy(
            leftResolution = if (onBoth || side == Side4.LEFT) resolution else block.leftResolution,
            rightResolution = if (onBoth || side == Side4.RIGHT) resolution else block.rightResolution
        )
    }


    // Moves or trims a block's result range after the text in [at, oldEnd) was replaced, delta being the change in length.
    private fun shiftBlock(state:MergeBlockState, at:Int, oldEnd:Int, delta:Int) : MergeBlockState  {
        val first = state.result.first
        val last = state.result.last + 1
        // A block that ends exactly where the edit starts, or an empty block at the edit point, is
        // left untouched.
        if (last <= at)
            return state
        if (first >= oldEnd)
            return state.copy(result = first + delta until last + delta)
        // Example: block 5 until 10 and an edit at 3 that replaces four lines with one (old end 7,
        // delta -3) overlap only at the block's head, so the last branch gives 4 until 7, marked
        // damaged.
        return when {
            first <= at && last >= oldEnd -> state.copy(result = first until last + delta, edited = true)
            first >= at && last <= oldEnd -> state.copy(result = at until at, damaged = true)
            first < at -> state.copy(result = first until at, damaged = true)
            else -> state.copy(result = oldEnd + delta until last + delta, damaged = true)
        }
    }
}

/** Number of lines in a range; an empty insertion range (last + 1 .. last) holds none. */
private fun length(range: IntRange): Int = RangeLengthKt.length(range)
