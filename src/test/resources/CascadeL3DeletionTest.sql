-- CascadeL3DeletionTest, on top of ft-group.sql: group1 and its members stopped, so the API check lets the L3 deletion pass.
update VmInstanceVO set state = 'Stopped', lastHostUuid = hostUuid, hostUuid = null where uuid in ('group1', 'pvm1', 'svm1');
