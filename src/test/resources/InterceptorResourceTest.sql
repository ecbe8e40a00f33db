-- InterceptorResourceTest seed, loaded after ft-group.sql: an image and an L3 network that no VM uses.
insert into ImageVO (uuid, name, format, mediaType, platform, guestOsType, size, state, status, system) values ('image2', 'image2', 'qcow2', 'RootVolumeTemplate', 'Linux', 'CentOS', 10737418240, 'Enabled', 'Ready', false);
insert into L3NetworkVO (uuid, name, state, system, zoneUuid, l2NetworkUuid) values ('l3b', 'l3b', 'Enabled', false, 'zone1', 'l2');
