/*
 * Reduces an image's colours to a 256-entry palette by training 256 neurons, each an IntArray
 * holding three colour components and a fourth slot for its original position. buildColormap fixes
 * the order of steps. learn moves neurons toward sampled pixels, using the shared network, bias,
 * freq and radPower arrays. unbiasNetwork scales the components back to 0..255 and records each
 * position. buildNetIndex sorts the neurons on slot 1 and fills netIndex. getColormap emits
 * colours in recorded-position order. findClosest reads the sorted network, netIndex and slot 3,
 * which exist only after those steps.
 */
package unnamed

/**
 *
 * This class handles Neural-Net quantization algorithm
 *
 */
class NeuQuant(pixels: ByteArray?, pixelLength: Int, samplingFactor: Int) {

    /**
     * The 3D weight vector
     */
    private val network: Array<IntArray?> = arrayOfNulls(256)
    /**
     * For each slot-1 value 0..255, this holds the sorted position where findClosest starts
     * searching.
     */
    private val netIndex: IntArray = IntArray(256)
    /**
     * A per-neuron bonus that findWinner subtracts from the distance; a neuron gains bias while it
     * is not chosen and loses 65536 each time it is nearest.
     */
    private val bias: IntArray = IntArray(256)
    /**
     * Per-neuron hit frequency. It starts at 256 and decays by freq shr 10 per sample, which is 0
     * until freq reaches 1024.
     */
    private val freq: IntArray = IntArray(256)
    /**
     * lookup table
     */
    private val radPower: IntArray = IntArray(32)
    /**
     * sampling factor
     */
    private var samplingFactor = 0
    /**
     * the input image itself
     */
    private var pixels: ByteArray?
    private var pixelLength = 0
    /**
     * Alpha decays by 1/decayDivisor each cycle; learn recomputes the divisor from samplingFactor.
     */
    private var decayDivisor = 0

    /*
     * Insertion sort of network and building of netIndex[0..255] (to do after
     * unbias)
     */
    fun buildNetIndex() {
        var i: Int
        var j: Int
        var smallpos: Int
        var smallval: Int
        var p: IntArray
        var q: IntArray
        var previousCol: Int
        var startpos: Int
        previousCol = 0
        startpos = 0
        i = 0
        while (i < 256) {
            // This is a selection sort on slot 1 that swaps all four slots, so slot 3 keeps
            // following its colour.
            p = network[i]!!
            smallpos = i
            smallval = p[1] // index on g
            // find smallest in i..netsize-1
            j = i + 1
            while (j < 256) {
                q = network[j]!!
                if (q[1] < smallval) {
                    smallpos = j
                    smallval = q[1] // index on g
                }
                j++
            }
            q = network[smallpos]!!
            // swap p (i) and q (smallpos) entries
            if (i != smallpos) {
                j = q[0]
                q[0] = p[0]
                p[0] = j
                j = q[1]
                q[1] = p[1]
                p[1] = j
                j = q[2]
                q[2] = p[2]
                p[2] = j
                j = q[3]
                q[3] = p[3]
                p[3] = j
            }
            // smallval entry is now in position i
            if (smallval != previousCol) {
                // Infix shr binds looser than +, so this is (startpos + i) shr 1, the middle of
                // the finished run. For example, a run of value 40 at positions 10..13 ends at i =
                // 14, giving netIndex[40] = 12.
                netIndex[previousCol] = startpos + i shr 1
                j = previousCol + 1
                // Values that no neuron has point at i, the first neuron with the next larger
                // value.
                while (j < smallval) {
                    netIndex[j] = i
                    j++
                }
                previousCol = smallval
                startpos = i
            }
            i++
        }
        // The last run ends at 255, and every value above it maps to position 255.
        netIndex[previousCol] = startpos + 255 shr 1
        i = previousCol + 1
        while (i < 256) {
            netIndex[i] = 255
            i++
        }
    }

    /**
     * Main Learning Loop
     */
    fun learn() {
        var i: Int
        var j: Int
        var pix: Int
        val lim: Int
        var alpha: Int
        var radius: Int
        var rad: Int
        // Images under minPictureBytes are sampled at every pixel whatever samplingFactor was
        // given.
        if (pixelLength < minPictureBytes) {
            samplingFactor = 1
        }
        // For example, samplingFactor 10 gives 30 + 9 / 3 = 33.
        decayDivisor = initalAlphaDecayDivisor + (samplingFactor - 1) / 3
        val p = pixels
        pix = 0
        val len = pixelLength
        // This is the number of training samples. For example, 300000 bytes at factor 10 gives
        // 10000 samples and delta 100, so alpha and radius shrink after every 100 samples.
        lim = pixelLength / (3 * samplingFactor)
        var delta = lim / ncycles
        alpha = initalAlphaDecrease
        radius = initialRadius
        var b: Int
        var g: Int
        var r: Int
        var bestpos: Int
        rad = radius shr radiusBiasShift
        // A radius of one neuron or less disables neighbour updates.
        if (rad <= 1) rad = 0

        i = 0
        while (i < rad) {
            // The weight falls from alpha * radBias at distance 0 to near zero at distance rad.
            // With rad 32 and alpha 1024, radPower[0] = 262144 = alphaRadBias, a full step.
            radPower[i] = alpha * ((rad * rad - i * i) * radBias / (rad * rad))
            i++
        }

        /* four primes near 500 - assume no image has a length so large */
        /* that it is divisible by all four primes */
        val step: Int
        // Each step is a multiple of 3, so sampling moves whole pixels.
        step = if (pixelLength < minPictureBytes) {
            3
        } else if (pixelLength % 499 != 0) {
            3 * 499
        } else if (pixelLength % 491 != 0) {
            3 * 491
        } else if (pixelLength % 487 != 0) {
            3 * 487
        } else {
            3 * 503
        }
        i = 0
        while (i < lim) {
            // Bytes are masked to 0..255 and shifted by netPrec, so training components range
            // 0..4080.
            r = (p!![pix + 0].toInt() and 0x0FF) shl netPrec
            g = (p[pix + 1].toInt() and 0x0FF) shl netPrec
            b = (p[pix + 2].toInt() and 0x0FF) shl netPrec
            bestpos = findWinner(r, g, b)
            alterSingle(alpha, bestpos, r, g, b)
            if (rad != 0) alterNeighbors(rad, bestpos, r, g, b) // alter neighbours

            pix += step
            // Wrapping by subtracting keeps the walk inside the buffer; it stays on pixel starts
            // when pixelLength is a multiple of 3.
            if (pix >= len) pix -= pixelLength
            i++
            if (delta == 0) delta = 1
            if (i % delta == 0) {
                // For example, alpha 1024 loses 1024 / 30 = 34 and becomes 990. Radius 2048
                // becomes 1980, so rad drops from 32 to 30.
                alpha -= alpha / decayDivisor
                radius -= radius / initialRadiusBecayDivisor
                rad = radius shr radiusBiasShift
                if (rad <= 1) rad = 0
                j = 0
                while (j < rad) {
                    radPower[j] = alpha * ((rad * rad - j * j) * radBias / (rad * rad))
                    j++
                }
            }
        }
    }

    fun getColormap(): ByteArray {
        val map = ByteArray(3 * maxNetworkPosition)
        val index = IntArray(maxNetworkPosition)
        var i: Int
        var k: Int
        i = 0
        while (i < maxNetworkPosition) {
            // This inverts slot 3, so palette entry i is the neuron that was at position i before
            // sorting.
            index[network[i]!![3]] = i
            i++
        }
        k = 0
        i = 0
        while (i < maxNetworkPosition) {
            val j = index[i]
            // Values above 127 become negative bytes with the same low eight bits.
            map[k++] = network[j]!![0].toByte()
            map[k++] = network[j]!![1].toByte()
            map[k++] = network[j]!![2].toByte()
            i++
        }
        return map
    }

    /*
     * Search for BGR values and return colour index
     */
    fun findClosest(r: Int, g: Int, b: Int): Int {
        var a: Int
        var dist2: Int
        var best = -1
        // The distance is the sum of absolute component differences, at most 765 for 0..255
        // inputs. The limit of 1000 is therefore beaten by any neuron, and -1 is returned only if
        // no neuron is examined.
        var bestd = 1000
        var n: IntArray?

        var i = netIndex[g] // index on g
        var j = i - 1 // start at netIndex[g] and work outwards

        // The search moves outward from netIndex[g] in both directions. Because neurons are sorted
        // on slot 1, a direction stops once the slot-1 gap alone is no smaller than the best
        // distance, since every neuron further on is at least as far.
        while (i < maxNetworkPosition || j >= 0) {
            if (i < maxNetworkPosition) {
                n = network[i]!!
                dist2 = n[1] - g // inx key
                if (dist2 >= bestd) i = maxNetworkPosition else {
                    i++
                    if (dist2 < 0) dist2 = -dist2
                    a = n[0] - r
                    if (a < 0) a = -a
                    dist2 += a
                    if (dist2 < bestd) {
                        a = n[2] - b
                        if (a < 0) a = -a
                        dist2 += a
                        if (dist2 < bestd) {
                            bestd = dist2
                            // The result is the neuron's recorded original position, which is its
                            // index in getColormap's palette.
                            best = n[3]
                        }
                    }
                }
            }
            if (j >= 0) {
                n = network[j]!!
                dist2 = g - n[1] // inx key - reverse difference
                if (dist2 >= bestd) j = -1 else {
                    j--
                    if (dist2 < 0) dist2 = -dist2
                    a = n[0] - r
                    if (a < 0) a = -a
                    dist2 += a
                    if (dist2 < bestd) {
                        a = n[2] - b
                        if (a < 0) a = -a
                        dist2 += a
                        if (dist2 < bestd) {
                            bestd = dist2
                            best = n[3]
                        }
                    }
                }
            }
        }
        return best
    }

    fun buildColormap(): ByteArray {
        learn()
        unbiasNetwork()
        buildNetIndex()
        return getColormap()
    }

    /*
     * Unbias network to give byte values 0..255 and record position i to
     * prepare for sort
     */
    fun unbiasNetwork() {
        var i: Int

        i = 0
        while (i < maxNetworkPosition) {
            // Shifting by netPrec undoes the scaling applied in learn, returning components to
            // 0..255.
            network[i]!![0] = network[i]!![0] shr netPrec
            network[i]!![1] = network[i]!![1] shr netPrec
            network[i]!![2] = network[i]!![2] shr netPrec
            network[i]!![3] = i // record color no
            i++
        }
    }

    /*
     * Move adjacent neurons by precomputed alpha*(1-((i-j)^2/[r]^2)) in radPower[|i-j|]
     */
    protected fun alterNeighbors(rad: Int, i: Int, b: Int, g: Int, r: Int) {
        var j: Int
        var k: Int
        var lo: Int
        var hi: Int
        var alpha: Int
        var m: Int
        var n: IntArray

        // lo is clamped to -1 and hi to 256, so the open bounds still reach positions 0 and 255.
        lo = i - rad
        if (lo < -1) lo = -1
        hi = i + rad
        if (hi > maxNetworkPosition) hi = maxNetworkPosition

        j = i + 1
        k = i - 1
        m = 1
        while (j < hi || k > lo) {
            // m is the distance from neuron i, and both neighbours at that distance get the same
            // weight radPower[m] / alphaRadBias.
            alpha = radPower[m++]
            if (j < hi) {
                n = network[j++]!!
                try {
                    n[0] -= alpha * (n[0] - b) / alphaRadBias
                    n[1] -= alpha * (n[1] - g) / alphaRadBias
                    n[2] -= alpha * (n[2] - r) / alphaRadBias
                } catch (e: Exception) {
                }
            }
            if (k > lo) {
                n = network[k--]!!
                try {
                    n[0] -= alpha * (n[0] - b) / alphaRadBias
                    n[1] -= alpha * (n[1] - g) / alphaRadBias
                    n[2] -= alpha * (n[2] - r) / alphaRadBias
                } catch (e: Exception) {
                }
            }
        }
    }

    /*
     * Move neuron i towards biased (b,g,r) by factor alpha
     */
    protected fun alterSingle(alpha: Int, i: Int, b: Int, g: Int, r: Int) {
        // alter hit neuron
        val n = network[i]
        // The neuron moves alpha/1024 of the way to the sample. With alpha 1024 it lands on the
        // sample, and with 990 it covers about 97% of the gap.
        n!![0] -= alpha * (n[0] - b) / initialAlpha
        n[1] -= alpha * (n[1] - g) / initialAlpha
        n[2] -= alpha * (n[2] - r) / initialAlpha
    }

    /*
     * Search for biased BGR values
     */
    protected fun findWinner(b: Int, g: Int, r: Int): Int {
        var i: Int
        var dist: Int
        var a: Int
        var biasDist: Int
        var betaFreq: Int
        var bestpos: Int
        var bestbiaspos: Int
        var bestd: Int
        var bestbiasd: Int
        var n: IntArray

        bestd = Integer.MAX_VALUE
        bestbiasd = bestd
        bestpos = -1
        bestbiaspos = bestpos

        i = 0
        while (i < maxNetworkPosition) {
            n = network[i]!!
            dist = n[0] - b
            if (dist < 0) dist = -dist
            a = n[1] - g
            if (a < 0) a = -a
            dist += a
            a = n[2] - r
            if (a < 0) a = -a
            dist += a
            if (dist < bestd) {
                bestd = dist
                bestpos = i
            }
            // This shifts by (initialBiasShift - netPrec) = 12, so a winner's 65536 bias loss adds
            // 16 to its biased distance afterwards.
            biasDist = dist - (bias[i] shr initialBiasShift - netPrec)
            if (biasDist < bestbiasd) {
                bestbiasd = biasDist
                bestbiaspos = i
            }
            // Every neuron's freq decays and its bias grows by the same amount shl 10, so neurons
            // that are rarely nearest become easier to pick.
            betaFreq = freq[i] shr betaShift
            freq[i] -= betaFreq
            bias[i] += betaFreq shl gammaShift

            i++
        }
        // The frequency and bias penalty go to the plain nearest neuron, while the returned
        // position is the best after bias, which learn then moves.
        freq[bestpos] += beta
        bias[bestpos] -= betaGamma
        return bestbiaspos
    }

    companion object {
        protected const val netPrec = 4
        protected const val maxNetworkPosition = 256
        protected const val initialBiasShift = 16

        protected const val ncycles = 100 // no. of learning cycles
        protected const val minPictureBytes = 1509 // minimum size for input image
        protected const val initalAlphaDecrease = 1024 // biased by 10 bits
        protected const val initalAlphaDecayDivisor = 30
        protected const val radiusBiasShift = 6
        /**
         * This is 2048, so rad starts at 32 neurons.
         */
        protected const val initialRadius = 32 shl radiusBiasShift
        protected const val radBias = 1 shl 8
        protected const val initialRadiusBecayDivisor = 30 // factor of 1/30 each cycle
        protected const val gammaShift = 10 // gamma = 1024
        protected const val betaShift = 10
        /**
         * With the shifts shown, beta is 64 and betaGamma is 65536.
         */
        protected const val beta = (1 shl initialBiasShift) shr betaShift // beta = 1/1024
        protected const val betaGamma = (1 shl initialBiasShift) shl (gammaShift - betaShift)
        protected const val initialAlpha = 1 shl 10 // biased by 10 bits
        /**
         * This equals initialAlpha * radBias, the scale of radPower values, so a full-weight
         * neighbour moves like alterSingle at alpha 1024.
         */
        protected const val alphaRadBias = 1 shl 18
    }

    /**
     * Constructor: NeuQuant
     *
     * Arguments: pixels image bytes (three per pixel), pixelLength number of bytes, samplingFactor sampling factor
     */
    init {
        this.pixels = pixels
        this.pixelLength = pixelLength
        this.samplingFactor = samplingFactor
        for (i in 0..maxNetworkPosition - 1) {
            network[i] = IntArray(4)
            val p = network[i]
            // The shift amount is netPrec + 8 = 12, so neuron i starts as grey (i * 16, i * 16, i
            // * 16) on the biased scale. For example, neuron 255 starts at 4080.
            p!![2] = (i shl netPrec + 8) / maxNetworkPosition
            p[1] = p[2]
            p[0] = p[1] // 1/256 intensities
            freq[i] = maxNetworkPosition
            bias[i] = 0
        }
    }
}
