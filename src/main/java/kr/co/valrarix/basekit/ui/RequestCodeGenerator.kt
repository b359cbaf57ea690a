package kr.co.valrarix.basekit.ui

/**
 * 신중히 사용할 것.
 *
 * 예기치 않은 버그를 유발할 수 있음.
 */
object RequestCodeGenerator {

    private var counter = 0

    fun nextRequestCode(): Int {
        counter++
        if (counter >= Int.MAX_VALUE - 10) {
            counter = 0
        }
        return counter
    }

}
