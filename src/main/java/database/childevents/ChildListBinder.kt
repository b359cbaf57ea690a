/*
 * Keeps a local list in step with a stream of ChildChangeEvent values. An implementer supplies two
 * parallel lists: entries holds each key with its raw value, and bindDataList holds the converted
 * value. The two lists must keep the same length and matching indices. startObserveChanges
 * subscribes on the io scheduler and delivers on the Android main thread. It converts every event
 * with bindItem, removals included, and routes it by type to the helpers. The helpers edit both
 * lists and then report the row index to the ListChangeListener callbacks.
 */
package database.childevents

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import listener.ListChangeListener

interface ChildListBinder<Dto : Any, BindData : Any> : ListChangeListener {
    val bindDataList: MutableList<BindData>

    val entries: MutableList<Pair<String, Dto>>

    fun bindItem(dto: Dto): BindData

    fun onItemAdded(changeEvent: ChildChangeEvent<Dto>, bindData: BindData) =
        ChildListBinderHelper.addItem(this, changeEvent, bindData)

    fun onItemChanged(changeEvent: ChildChangeEvent<Dto>, bindData: BindData) =
        ChildListBinderHelper.updateItem(this, changeEvent, bindData)

    fun onItemMoved(changeEvent: ChildChangeEvent<Dto>, bindData: BindData) =
        ChildListBinderHelper.moveItem(this, changeEvent, bindData)

    fun onItemRemoved(changeEvent: ChildChangeEvent<Dto>, bindData: BindData) =
        ChildListBinderHelper.removeItem(this, changeEvent, bindData)

    fun onError(throwable: Throwable) = ChildListBinderHelper.handleError(this, throwable)

    fun indexOfKey(key: String?): Int = ChildListBinderHelper.findIndexOfKey(this, key)

    object ChildListBinderHelper {
        fun <Dto : Any, BindData : Any> startObserveChanges(
            binder: ChildListBinder<Dto, BindData>,
            childChangeObservable: Observable<ChildChangeEvent<Dto>>
        ): Disposable {
            // Disposing the returned Disposable cancels the upstream subscription and stops
            // further list edits.
            return childChangeObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ changeEvent ->
                    val bindData = binder.bindItem(changeEvent.data)
                    when (changeEvent.type) {
                        ChildChangeEvent.ChangeType.ADDED -> {
                            binder.onItemAdded(changeEvent, bindData)
                        }
                        ChildChangeEvent.ChangeType.REMOVED -> {
                            binder.onItemRemoved(changeEvent, bindData)
                        }
                        ChildChangeEvent.ChangeType.CHANGED -> {
                            binder.onItemChanged(changeEvent, bindData)
                        }
                        ChildChangeEvent.ChangeType.MOVED -> {
                            binder.onItemMoved(changeEvent, bindData)
                        }
                    }
                }, { throwable ->
                    binder.onError(throwable)
                })
        }


        // Scans entries linearly. It returns -1 for a null key or a key that is not present, and
        // callers turn that into position 0 by adding one.
        fun <Dto : Any, BindData : Any> findIndexOfKey(
            binder: ChildListBinder<Dto, BindData>,
            key: String?
        ): Int {
            if (key == null) {
                return -1
            }

            return binder.entries.indexOfFirst { (entryKey) ->
                entryKey == key
            }
        }

        // A removal for a key that is not in entries is ignored, and no row callback fires.
        fun <Dto : Any, BindData : Any> removeItem(
            binder: ChildListBinder<Dto, BindData>,
            changeEvent: ChildChangeEvent<Dto>,
            bindData: BindData
        ) {
            val indexToUpdate = binder.indexOfKey(changeEvent.key)
            if (indexToUpdate >= 0) {
                binder.entries.removeAt(indexToUpdate)
                binder.bindDataList.removeAt(indexToUpdate)
                binder.onRowRemoved(indexToUpdate)
            }
        }

        fun <Dto : Any, BindData : Any> moveItem(
            binder: ChildListBinder<Dto, BindData>,
            changeEvent: ChildChangeEvent<Dto>,
            bindData: BindData
        ) {
            // The new position is computed after the old entry is taken out, so it is relative to
            // the shortened list. Example: entries [a,b,c,d] and c moves after a. Removing c at 2
            // gives [a,b,d], and indexOfKey(a)+1 is 1. Inserting c at 1 gives [a,c,b,d], then
            // onRowMoved(2,1) fires. A null or unknown prevDataKey puts the item first.
            val oldIndexToUpdate = binder.indexOfKey(changeEvent.key)
            if (oldIndexToUpdate >= 0) {
                binder.entries.removeAt(oldIndexToUpdate)
                binder.bindDataList.removeAt(oldIndexToUpdate)
                val newIndexToUpdate = binder.indexOfKey(changeEvent.prevDataKey) + 1
                binder.entries.add(newIndexToUpdate, changeEvent.key to changeEvent.data)
                binder.bindDataList.add(newIndexToUpdate, bindData)
                binder.onRowMoved(oldIndexToUpdate, newIndexToUpdate)
            } else {
                // not in the list yet, treat as added
                binder.onItemAdded(
                    changeEvent, bindData
                )
            }
        }

        fun <Dto : Any, BindData : Any> updateItem(
            binder: ChildListBinder<Dto, BindData>,
            changeEvent: ChildChangeEvent<Dto>,
            bindData: BindData
        ) {
            val indexToUpdate = binder.indexOfKey(changeEvent.key)
            if (indexToUpdate >= 0) {
                val (_, oldItem) = binder.entries[indexToUpdate]
                // Equality of the old and new Dto decides whether anything happens. Equal values
                // cause no list write and no onRowChanged, and an unknown key is ignored.
                if (oldItem == changeEvent.data) {
                    return
                }
                binder.entries[indexToUpdate] = changeEvent.key to changeEvent.data
                binder.bindDataList[indexToUpdate] = bindData
                binder.onRowChanged(indexToUpdate)
            }
        }

        fun <Dto : Any, BindData : Any> handleError(
            binder: ChildListBinder<Dto, BindData>,
            throwable: Throwable
        ) {

        }

        fun <Dto : Any, BindData : Any> addItem(
            binder: ChildListBinder<Dto, BindData>,
            changeEvent: ChildChangeEvent<Dto>,
            bindData: BindData
        ) {
            // The item goes right after its previous sibling, and a null or unknown prevDataKey
            // gives index 0, the front. Example: with entries [a,b,c] and prevDataKey b, the index
            // is 2 and the item lands between b and c. With prevDataKey c the index is 3, equal to
            // size, so the first branch appends and reports row 3.
            val index = binder.indexOfKey(changeEvent.prevDataKey) + 1
            if (index >= binder.entries.size) {
                binder.entries.add(changeEvent.key to changeEvent.data)
                binder.bindDataList.add(bindData)
                binder.onRowInserted(binder.entries.size - 1)
            } else {
                binder.entries.add(index, changeEvent.key to changeEvent.data)
                binder.bindDataList.add(index, bindData)
                binder.onRowInserted(index)
            }
        }
    }
}
